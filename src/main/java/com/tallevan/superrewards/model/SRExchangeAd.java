package com.tallevan.superrewards.model;

/**
 * Model class that represents an exchange ad response object for 
 * ClickExchange and InstallExchange calls.
 * 
 */
public class SRExchangeAd {
	//	Attributes
	private String img = null;
	private String app_name = null;
	private String app_categories = null;
	private String description = null;
	private String geo_availability = null;
	private String options = null;
	private String ad_id = null;
	private String rank = null;
	private String click_url = null;
	private String type = null;
	
	/**
	 * Constructor
	 * @param image
	 * @param app_name
	 * @param description
	 * @param click_url
	 */
	public SRExchangeAd( String image, String app_name, String description, String click_url ){
		img = image;
		this.app_name = app_name;
		this.description = description;
		this.click_url = click_url;
	}
	
	/**
	* Method to set the image
	* @param image to set
	*/
	public void setImage( String image ){
		this.img = image;
	}
	
	/**
	 * Method to return image
	 * @return img that representing the ads image
	 */
	public String getImage(){
		return img;
	}
	
	/**
	 * Method to set the app_name
	 * @param appName to set
	 */
	public void setAppName( String appName ){
		this.app_name = appName;
	}
	
	/**
	 * Method to return app_name
	 * @return app name that represents the apps name
	 */
	public String getAppName(){
		return app_name;
	}
	
	/**
	 * Method to set app_categories
	 * @param appCategory to set
	 */
	public void setAppCategories( String appCategory ){
		this.app_categories = appCategory;
	}
	
	/**
	 * Method to return app categories
	 * @return app_categories current app_categories
	 */
	public String getAppCategories(){
		return app_categories;
	}
	
	/**
	 * Method to set description
	 * @param description to set
	 */
	public void setDescription( String description ){
		this.description = description;
	}
	
	/**
	 * Method to return description
	 * @return description current description
	 */
	public String getDescription(){
		return description;
	}
	
	/**
	 * Method to set geo_availability
	 * @param geo to set
	 */
	public void setGeoAvailability( String geo ){
		this.geo_availability = geo;
	}
	
	/**
	 * Method to return geo_availability
	 * @return geo_availability current geo_availability
	 */
	public String getGeoAvailability(){
		return geo_availability;
	}
	
	/**
	 * Method to set options
	 * @param options to set
	 */
	public void setOptions( String options ){
		this.options = options;
	}
	
	/**
	 * Method to return options
	 * @return options current options
	 */
	public String getOptions(){
		return options;
	}
	
	/**
	 * Method to set ad_id
	 * @param id to set
	 */
	public void setAdId( String id ){
		this.ad_id = id;
	}
	
	/**
	 * Method to return ad_id
	 * @return ad_id current ad_id
	 */
	public String getAdId(){
		return ad_id;
	}
	
	/**
	 * Method to set rank
	 * @param rank to set
	 */
	public void setRank( String rank ){
		this.rank = rank;
	}
	
	/**
	 * Method to return rank
	 * @return rank current rank
	 */
	public String getRank(){
		return rank;
	}
	
	/**
	 * Method to set click_url
	 * @param url to set
	 */
	public void setClickUrl( String url ){
		this.click_url = url;
	}
	
	/**
	 * Method to return click_url
	 * @return click_url current click_url
	 */
	public String getClickUrl(){
		return click_url;
	}
	
	/**
	 * Method to set type
	 * @param type to set
	 */
	public void setType( String type ){
		this.type = type;
	}
	
	/**
	 * Method to return type
	 * @return type current type
	 */
	public String getType(){
		return type;
	}
	
	/**
	 * Method to check whether any of this object's attributes is missing
	 * @return boolean true if at least one attribute of this SRExchangeAd is null, false otherwise
	 */
	public boolean isIncomplete(){
		boolean nullFound = false;
		if ( img == null ||
			 app_name == null ||
			 app_categories == null ||
			 description == null ||
			 geo_availability == null ||
			 options == null ||
			 ad_id == null ||
			 rank == null ||
			 click_url == null ||
			 type == null ){
			
			nullFound = true;
		}
		return nullFound;
	}
}
