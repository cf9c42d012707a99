/*
 * Produces edited bitmaps and a shareable quiz card. TintThePicture copies a bitmap's pixels into
 * an int array, rotates each pixel's hue in fixed-point arithmetic and writes them to a new bitmap
 * of the same size and config. drawTextToBitmap decodes a background drawable, makes a mutable
 * copy of it and stacks a title, four answer lines and a subtitle down it with StaticLayout. It
 * shrinks the answer text as the title wraps onto more lines, and converts the answer lines'
 * digits with setArNumeric before laying them out.
 */
package com.evraro.knowmore.quizo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;

public class ProcessingImage
{

	// Rotates the hue of every pixel by the given angle in degrees.
	public Bitmap TintThePicture(int degrees, Bitmap source)
	{
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		// Degrees become radians with pi cut to 3.14159, and sine and cosine are scaled by 256
		// into integers so the per-pixel rotation stays in int arithmetic; at 0 degrees sin is 0
		// and cos is 256, which leaves the difference components unchanged.
		double angle = 3.14159D * degrees / 180D;
		int sin = (int) (256D * Math.sin(angle));
		int cos = (int) (256D * Math.cos(angle));
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				int index = y * width + x;
				// The shift binds tighter than the mask, so each channel is (pixel >> n) & 0xFF;
				// the alpha byte is never read.
				int red = 0xFF & pixels[index] >> 16;
				int green = 0xFF & pixels[index] >> 8;
				int blue = 0xFF & pixels[index];
				// split into luma and two color-difference components
				int redDiff = (70 * red + -59 * green + -11 * blue) / 100;
				int blueDiff = (-30 * red + -59 * green + 89 * blue) / 100;
				int luma = (30 * red + 59 * green + 11 * blue) / 100;
				// rotate the color-difference plane
				int rotatedRedDiff = (sin * blueDiff + cos * redDiff) / 256;
				int rotatedBlueDiff = (cos * blueDiff - sin * redDiff) / 256;
				int greenDiff = (-51 * rotatedRedDiff + -19 * rotatedBlueDiff) / 100;
				// Integer division truncates toward zero, so colours drift slightly: pure red
				// (255, 0, 0) at 0 degrees gives luma 76, red difference 178, blue difference -76
				// and green difference -76, which yields (254, 0, 0).
				int newRed = luma + rotatedRedDiff;
				int newGreen = luma + greenDiff;
				int newBlue = luma + rotatedBlueDiff;
				// Each channel is clamped to 0..255 because the rotated differences can push the
				// sum outside a byte.
				if (newRed < 0)
					newRed = 0;
				else if (newRed > 255)
					newRed = 255;
				if (newGreen < 0)
					newGreen = 0;
				else if (newGreen > 255)
					newGreen = 255;
				if (newBlue < 0)
					newBlue = 0;
				else if (newBlue > 255)
					newBlue = 255;
				// Alpha is forced to opaque, so transparent source pixels come out fully opaque.
				pixels[index] = (0xFF000000 | newRed << 16 | newGreen << 8 | newBlue);
			}
		}
		// The result is a fresh bitmap, and the source bitmap's pixels are left unmodified.
		Bitmap result = Bitmap.createBitmap(width, height, source.getConfig());
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	public Bitmap drawTextToBitmap(Context context, String title, String subtitle,
			String line1, String line2, String line3, String line4, String note)
	{
		Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.shareimg);
		Bitmap.Config config = background.getConfig();
		// Decoded bitmaps are immutable and copy needs a config, so a null config falls back to
		// ARGB_8888, and the true flag makes the copy writable for the Canvas.
		Bitmap result = background.copy(config == null ? Bitmap.Config.ARGB_8888 : config, true);
		Canvas canvas = new Canvas(result);
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.rgb(88, 88, 88));
		textPaint.setTextSize(70);
		textPaint.setShadowLayer(4F, 4F, 4F, Color.WHITE);
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/d.ttf"));
		// Every text block wraps to the canvas width minus 230 pixels and is centred within that
		// width.
		StaticLayout titleLayout = new StaticLayout(title, textPaint,
				canvas.getWidth() - 230, android.text.Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		int titleHeight = titleLayout.getHeight();
		// Centres the wrap width: left works out to 115 pixels whatever the background width, and
		// the title's top sits 270 pixels down.
		float left = (result.getWidth() - (canvas.getWidth() - 230)) / 2;
		float top = 270;
		canvas.save();
		canvas.translate(left, top);
		titleLayout.draw(canvas);
		textPaint.setShadowLayer(3F, 3F, 3F, Color.WHITE);
		textPaint.setColor(Color.rgb(150, 150, 150));
		// Answer text shrinks as the title wraps: one line keeps size 70 with a 60-pixel gap, two
		// lines give size 65 with gap 40, and three or more give size 60 with gap 20.
		int gap = 60;
		if (titleLayout.getLineCount() >= 3)
		{
			textPaint.setTextSize(60);
			gap = 20;
		}
		else if (titleLayout.getLineCount() >= 2)
		{
			textPaint.setTextSize(65);
			gap = 40;
		}
		// Only the four answer lines get Arabic-Indic digits; the title and subtitle are drawn as
		// passed.
		String text1 = setArNumeric(line1);
		String text2 = setArNumeric(line2);
		String text3 = setArNumeric(line3);
		String text4 = setArNumeric(line4);
		// each translation is relative to the previous one, so lines stack downwards
		StaticLayout layout1 = new StaticLayout(text1, textPaint, canvas.getWidth() - 230,
				android.text.Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		// The first step clears the title's height, while each later step clears the previous
		// answer's height, each plus the gap.
		int offset1 = titleHeight + gap;
		int height1 = layout1.getHeight();
		canvas.save();
		canvas.translate(0, offset1);
		layout1.draw(canvas);
		StaticLayout layout2 = new StaticLayout(text2, textPaint, canvas.getWidth() - 230,
				android.text.Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		int offset2 = height1 + gap;
		int height2 = layout2.getHeight();
		canvas.save();
		canvas.translate(0, offset2);
		layout2.draw(canvas);
		StaticLayout layout3 = new StaticLayout(text3, textPaint, canvas.getWidth() - 230,
				android.text.Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		int offset3 = height2 + gap;
		int height3 = layout3.getHeight();
		canvas.save();
		canvas.translate(0, offset3);
		layout3.draw(canvas);
		StaticLayout layout4 = new StaticLayout(text4, textPaint, canvas.getWidth() - 230,
				android.text.Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		int offset4 = height3 + gap;
		float totalOffset = top + offset1 + offset2 + offset3 + offset4;

		canvas.save();
		canvas.translate(0, offset4);
		layout4.draw(canvas);
		// the right-answer line closes the picture, under the fourth answer
		StaticLayout subtitleLayout = new StaticLayout(subtitle, textPaint, canvas.getWidth() - 230,
				android.text.Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		// Steps past the fourth answer the same way, and the subtitle keeps the answers' text size
		// and colour.
		canvas.translate(0, layout4.getHeight() + gap);
		subtitleLayout.draw(canvas);
		canvas.restore();
		return result;
	}

	public String setArNumeric(String text)
	{
		// Maps each ASCII digit to its Arabic-Indic counterpart with one replaceAll per digit;
		// each pattern is a single digit, so regex syntax plays no part, and a null text throws
		// NullPointerException.
		return text.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").replaceAll("4", "٤")
				.replaceAll("5", "٥").replaceAll("6", "٦").replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩")
				.replaceAll("0", "٠");
	}
}
