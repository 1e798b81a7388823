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
	 * Returns a pseudo-random number between i and j inclusive, seeded from the current
	 * system time; returns 0 when i is greater than j.
	*/

	public static int randomInRange(int i, int j)
	{
		seedCounter += 2;
		Random random = new Random(System.currentTimeMillis() + (seedCounter << 1));
		int value;
		if(i <= j)
		{
			value = 0;
			if((value = random.nextInt() % ((j + 1) - i)) < 0)
				value = -value;
			value += i;
		} else
		{
			value = 0;
		}
		seedCounter++;
		return value;
	}

	public static void sleep(long l)
	{
		try
		{
			for(long l1 = System.currentTimeMillis(); System.currentTimeMillis() - l1 < l;)
				Thread.sleep(GameConfig.sleepStep);

		}
		catch(InterruptedException interruptedexception) { }

	}

	public Util()
	{
	}

	/**
	 * Loads an image resource whose bytes are stored in reverse order; the last four
	 * characters of the given name are dropped to get the resource path.
	*/
	public static Image loadImage(String s)
	{
		char ac[] = new char[s.length() - 4];
		s.getChars(0, s.length() - 4, ac, 0);
		String s1 = new String(ac);
		Image image = null;
		InputStream inputstream = new DataInputStream(new Object().getClass().getResourceAsStream(s1));
		try
		{
			byte abyte0[] = new byte[inputstream.available()];
			inputstream.read(abyte0);
			byte abyte1[] = new byte[abyte0.length];
			for(int j = 0; j < abyte0.length; j++)
				abyte1[j] = abyte0[abyte0.length - 1 - j];

			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte1);
			image = Image.createImage(bytearrayinputstream);
			return image;
		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		finally
		{
			try
			{
				inputstream.close();
			}
			catch(IOException ioexception)
			{
				ioexception.printStackTrace();
			}
		}
		return image;
	}

	/**
	 * Splits text into lines no wider than i pixels, preferring to break after one of
	 * the characters in s1.
	*/
	public static Vector wrapText(String s, Font font, int i, String s1)
	{
		Vector vector = new Vector();
		String s2 = s;
		int j = 1;
		try
		{
			for(boolean flag = true; !s2.equals("");)
			{
				int k = s2.indexOf("\n");
				if(k > 0 && font.stringWidth(s2.substring(0, k)) > i)
					k = -1;
				if(k == -1)
				{
					if(j > s2.length())
					{
						k = s2.length();
					} else
					{
						k = j;
						flag = font.stringWidth(s2.substring(0, k)) <= i;
						if(k < s2.length())
						{
							while((font.stringWidth(s2.substring(0, k)) > i || font.stringWidth(s2.substring(0, k + 1)) <= i) && (k += flag ? 1 : -1) != s2.length());
						}
					}
					if(!s1.equals(""))
					{
						int l = k;
						if(k < s2.length())
						{
							do
								if(s1.indexOf(s2.substring(k - 1, k)) != -1)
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
					if(s2.substring(0, 1).equals("\n"))
						s2 = s2.substring(1);
				}
			}

			return vector;
		}
		catch(Exception exception)
		{
			System.out.println(new StringBuffer("getSubsection:").append(exception).toString());
		}
		return vector;
	}

	/*
	 * Counter mixed into the random seed so that calls within the same millisecond differ.
	 */
	private static int seedCounter = 0;

}
