package Main;

import javax.microedition.lcdui.Image;

public final class Sprite2
{
	public Image image;

	public Sprite2(Image image1)
	{
		image = image1;
	}

	public static Sprite2 loadFromResource(String s)
	{
		Image image1 = Util.loadImage(s);
		Image image2 = Image.createImage(image1, 0, 0, image1.getWidth(), image1.getHeight(), 5);
		Sprite2 sprite = new Sprite2(image2);
		return sprite;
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
