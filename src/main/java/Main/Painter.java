package Main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Painter
{

	public Painter(Graphics graphics1, int i, int j)
	{
		graphics = graphics1;
		screenHeight = j;
	}

	public final void setColor2(int i, int j, int k)
	{
		graphics.setColor(i, j, k);
	}

	/**
	 * Maps a rectangle from the rotated layout to device coordinates.
	*/
	protected static int[] computeRect(int i, int j, int k, int l)
	{
		return new int[] {
		screenHeight - j - l, i, l, k
		};
	}

	public final void drawText(String s, int i, int j, int k) {
		if ( s == null || s.length() == 0)
			return;
		int fontHeight = (graphics.getFont().getHeight() * 3 ) / 2;
		int mm1 = graphics.getFont().stringWidth(s);

		int arr[] = computeRect(i, j, mm1 , fontHeight);
		if (graphics.getClipX() > arr[0] + arr[2] || graphics.getClipX() + graphics.getClipWidth() < arr[0] ||
				graphics.getClipY() > arr[1] + arr[3] || graphics.getClipY() + graphics.getClipHeight() < arr[1])
		{
			return;
		}
		buffer = Image.createImage(arr[3], arr[2]);
		Graphics graphics2 = buffer.getGraphics();
		graphics2.setColor(0x85, 0xED, 0xF6);
		graphics2.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
		graphics2.setColor(graphics.getColor());
		graphics2.setFont(GameConfig.font);
		graphics2.drawString(s, 0, 0, 0);
		buffer = Image.createImage(buffer, 0, 0, buffer.getWidth(), buffer.getHeight(), Sprite.TRANS_ROT90);
		graphics.drawImage(buffer, arr[0], arr[1], 0);
	}

	public final void setClipRect(int i, int j, int k, int l)
	{
		int ai[] = computeRect(i, j, k, l);
		graphics.setClip(ai[0], ai[1], ai[2], ai[3]);
	}

	public final void fillRectAt(int i, int j, int k, int l)
	{
		int ai[] = computeRect(i, j, k, l);
		graphics.fillRect(ai[0], ai[1], ai[2], ai[3]);
	}

	public final void drawSprite(Sprite2 sprite, int i, int j, int k)
	{
		int ai[] = computeRect(i, j, sprite.getHeight(), sprite.getWidth());
		graphics.drawImage(sprite.image, ai[0], ai[1], 0);
	}

	public final void setFont(Font font)
	{
		graphics.setFont(font);
	}

	public final Font getFont()
	{
		return graphics.getFont();
	}

	public final void fillRect(int i, int j, int k, int l)
	{
		graphics.fillRect(i, j, k, l);
	}

	public Graphics graphics;
	private static int screenHeight = ScreenSize.screenHeight;
	private Image buffer;
}
