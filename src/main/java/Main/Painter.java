/*
 * Draws onto a device Graphics through a layout turned by 90 degrees, so callers pass layout
 * coordinates and computeRect maps them to device coordinates from the shared static screen height
 * before each clip, fill, text or sprite call. Text is drawn upright into an off-screen image and
 * then rotated, while sprites are already rotated by Sprite2. fillRect alone passes coordinates
 * through unmapped. The constructor overwrites the screen height that every instance shares.
 */
package Main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Painter
{

	public Painter(Graphics graphics, int width, int height)
	{
		this.graphics = graphics;
		screenHeight = height;
	}

	public final void setColor(int red, int green, int blue)
	{
		graphics.setColor(red, green, blue);
	}

	/**
	 * Maps a rectangle from the rotated layout to device coordinates.
	*/
	protected static int[] computeRect(int x, int y, int width, int height)
	{
		// With a screen height of 320, the layout rectangle x 10, y 20, width 30, height 40 maps
		// to device x 260, y 10, width 40, height 30.
		return new int[] {
		screenHeight - y - height, x, height, width
		};
	}

	public final void drawText(String text, int x, int y, int anchor) {
		if ( text == null || text.length() == 0)
			return;
		// Line height is one and a half times the font height, so a height of 12 becomes 18, and
		// text whose mapped rectangle lies wholly outside the current clip is skipped.
		int fontHeight = (graphics.getFont().getHeight() * 3 ) / 2;
		int textWidth = graphics.getFont().stringWidth(text);

		int arr[] = computeRect(x, y, textWidth , fontHeight);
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
		graphics2.drawString(text, 0, 0, 0);
		buffer = Image.createImage(buffer, 0, 0, buffer.getWidth(), buffer.getHeight(), Sprite.TRANS_ROT90);
		graphics.drawImage(buffer, arr[0], arr[1], 0);
	}

	public final void setClipRect(int x, int y, int width, int height)
	{
		int ai[] = computeRect(x, y, width, height);
		graphics.setClip(ai[0], ai[1], ai[2], ai[3]);
	}

	public final void fillRectAt(int x, int y, int width, int height)
	{
		int ai[] = computeRect(x, y, width, height);
		graphics.fillRect(ai[0], ai[1], ai[2], ai[3]);
	}

	public final void drawSprite(Sprite2 sprite, int x, int y, int anchor)
	{
		int ai[] = computeRect(x, y, sprite.getHeight(), sprite.getWidth());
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

	public final void fillRect(int x, int y, int width, int height)
	{
		graphics.fillRect(x, y, width, height);
	}

	public Graphics graphics;
	private static int screenHeight = ScreenSize.screenHeight;
	private Image buffer;
}
