/*
 * Starts the game in a desktop window 640 pixels wide and 960 high, or shorter when 960 exceeds
 * 90% of the primary monitor's height.
 */
package com.valdarix.desktop;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.glutils.HdpiMode;
import com.valdarix.GameApplication;

public class DesktopLauncher
{
	public static void main (String[] arg)
	{
		Graphics.Monitor m = Lwjgl3ApplicationConfiguration.getPrimaryMonitor();
        Graphics.DisplayMode d = Lwjgl3ApplicationConfiguration.getDisplayMode(m);

        int windowedHeight = 640 * 3 / 2;
        // On a 900-pixel-high display the cap is 810, so the window becomes 640 × 810; on a
        // 1080-pixel display, 960 fits.
        if (windowedHeight > d.height * 0.9) windowedHeight = (int) (d.height * 0.9);

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setHdpiMode(HdpiMode.Pixels);
        config.setWindowedMode(640, windowedHeight);
        config.setTitle("Valdarix TD");
		new Lwjgl3Application(new GameApplication(), config);
	}
}
