package com.zalnonor.returnzero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.RewardsServer;

/**
 * The start: plays the host's part for the game under Robolectric with the stand-in rewards
 * server. Steps from -Dstart, separated by spaces: "x,y" taps at screen fractions, "back",
 * "wait:ms". Prints the mode after each. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	static final String[] MODES = { "logo", "download", "main menu", "world menu", "level menu",
			"options", "high scores", "race", "score", "pause" };

	static void show(String step)
	{
		System.out.println(step + " -> " + MODES[LauncherActivity.getMode()]);
	}

	@Test
	public void run() throws Exception
	{
		RewardsServer server = new RewardsServer(80, "");
		try {
			GameDriver d = new GameDriver();
			show("start");
			d.frames(190);
			show("logo over");
			for(String step : System.getProperty("start", "").trim().split("\\s+")) {
				if(step.equals("back")) {
					d.back();
				} else if(step.startsWith("wait:")) {
					d.frames(Integer.parseInt(step.substring(5)) / 16);
				} else if(!step.isEmpty()) {
					String[] xy = step.split(",");
					d.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				} else {
					continue;
				}
				show(step);
			}
		} finally {
			server.stop();
		}
	}
}
