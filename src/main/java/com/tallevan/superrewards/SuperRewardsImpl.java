package com.tallevan.superrewards;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Sets up SuperRewards: copies the app's resource ids into SRResources.
 */
public class SuperRewardsImpl {
	/**
	 * @param rClass the app's R; each field of SRResources takes the id of the same name in
	 * R's nested class of the same name (layout, id, drawable)
	 */
	public SuperRewardsImpl(Class<?> rClass) {
		for(Class<?> res : SRResources.class.getClasses()) {
			try {
				Class<?> r = Class.forName(rClass.getName() + "$" + res.getSimpleName());
				for(Field f : res.getFields()) {
					f.setInt(null, r.getField(f.getName()).getInt(null));
				}
			} catch(ReflectiveOperationException e) {
				Log.e("SR", "Missing resource", e);
			}
		}
	}
}
