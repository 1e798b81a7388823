/*
 * Holds an image that is turned by 90 degrees once, when it is loaded, so the frame width and
 * height are the image's height and width and Painter can draw it on the rotated screen without
 * turning it again.
 */
package Main;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Sprite2
{
	public Image image;

	public Sprite2(Image image)
	{
		this.image = image;
	}

	public static Sprite2 loadFromResource(String path)
	{
		Image image = Util.loadImage(path);
		return new Sprite2(Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_ROT90));
	}

	public final int getWidth()
	{
		return this.image != null ? this.image.getWidth() : 0;
	}

	public final int getHeight()
	{
		return this.image != null ? this.image.getHeight() : 0;
	}

	// the picture is kept turned by 90 degrees: the layout width is the image's height
	public final int getFrameWidth()
	{
		return getHeight();
	}

	public final int getFrameHeight()
	{
		return getWidth();
	}
}
