package Main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class Util
{

	/**
	 * Returns a pseudo-random number between min and max inclusive, seeded from the current
	 * system time; returns 0 when min is greater than max.
	*/

	public static int randomInRange(int min, int max)
	{
		seedCounter += 2;
		// A fresh generator is made on every call. The counter rises by 3 per call, so calls
		// within one millisecond get different seeds.
		Random random = new Random(System.currentTimeMillis() + (seedCounter << 1));
		int value;
		if(min <= max)
		{
			// The remainder may be negative. For min 3 and max 7 it lies in -4..4, folds to 0..4,
			// and then shifts to 3..7.
			if((value = random.nextInt() % ((max + 1) - min)) < 0)
				value = -value;
			value += min;
		} else
		{
			value = 0;
		}
		seedCounter++;
		return value;
	}

	public static void sleep(long millis)
	{
		try
		{
			// Waits in GameConfig.sleepStep steps until millis have elapsed. An interrupt ends the
			// whole wait.
			for(long start = System.currentTimeMillis(); System.currentTimeMillis() - start < millis;)
				Thread.sleep(GameConfig.sleepStep);

		}
		catch(InterruptedException e) { }

	}

	public Util()
	{
	}

	/**
	 * Loads an image resource whose bytes are stored in reverse order; the last four
	 * characters of the given name are dropped to get the resource path.
	*/
	public static Image loadImage(String name)
	{
		// Returns null if the resource bytes cannot be read.
		String path = name.substring(0, name.length() - 4);
		Image image = null;
		InputStream inputstream = new DataInputStream(new Object().getClass().getResourceAsStream(path));
		try
		{
			byte stored[] = new byte[inputstream.available()];
			inputstream.read(stored);
			byte png[] = new byte[stored.length];
			// The stored bytes are reversed to restore the image data.
			for(int j = 0; j < stored.length; j++)
				png[j] = stored[stored.length - 1 - j];

			image = Image.createImage(new ByteArrayInputStream(png));
			return image;
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				inputstream.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		return image;
	}

	/**
	 * Splits text into lines no wider than maxWidth pixels, preferring to break after one of
	 * the characters in breakChars.
	*/
	public static Vector wrapText(String text, Font font, int maxWidth, String breakChars)
	{
		Vector vector = new Vector();
		String s2 = text;
		// j holds the previous line's length and is the first guess for the next line.
		int j = 1;
		try
		{
			for(boolean flag = true; !s2.equals("");)
			{
				int k = s2.indexOf("\n");
				// A newline ends the line, unless the text before it is too wide. A leading
				// newline gives an empty line.
				if(k > 0 && font.stringWidth(s2.substring(0, k)) > maxWidth)
					k = -1;
				if(k == -1)
				{
					if(j > s2.length())
					{
						k = s2.length();
					} else
					{
						k = j;
						// The search grows k while the text fits and shrinks it otherwise,
						// stopping at the longest prefix that fits.
						flag = font.stringWidth(s2.substring(0, k)) <= maxWidth;
						if(k < s2.length())
						{
							while((font.stringWidth(s2.substring(0, k)) > maxWidth || font.stringWidth(s2.substring(0, k + 1)) <= maxWidth) && (k += flag ? 1 : -1) != s2.length());
						}
					}
					if(!breakChars.equals(""))
					{
						int l = k;
						if(k < s2.length())
						{
							// Moves back to just after the nearest break character, so that
							// character stays on this line.
							do
								if(breakChars.indexOf(s2.substring(k - 1, k)) != -1)
									break;
							while(--k != 0);
							// no break character found: keep the width-based position
							if(k == 0)
								k = l;
						}
					}
				}
				j = k;
				vector.addElement(s2.substring(0, k));
				if(k == s2.length())
				{
					s2 = "";
				} else
				{
					s2 = s2.substring(k);
					// Drops the newline that ended this line.
					if(s2.substring(0, 1).equals("\n"))
						s2 = s2.substring(1);
				}
			}

			return vector;
		}
		catch(Exception exception)
		{
			// On any failure, the lines found so far are returned.
			System.out.println("wrapText:" + exception);
		}
		return vector;
	}

	/*
	 * Counter mixed into the random seed so that calls within the same millisecond differ.
	 */
	private static int seedCounter = 0;

}
