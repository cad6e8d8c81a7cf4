/*
 * Turns identity-card data and a head photo into card images: for each card type, a front template
 * from the app assets is drawn over with labels, field values and the photo, and a back template
 * is filled in or copied. Both sides are written as JPEG data to fixed names in a caller-given
 * directory and then stacked into one bitmap. If asked, the stack is also saved under the holder's
 * name. ShowBmp is the entry point; it hands HK/TW and foreigner cards to their own methods, and
 * all three share compositeImages and nameFile. The other helpers downsample and recompress
 * images, and a three-argument compositeImages builds a captioned entry picture.
 */
package com.milatro.otg.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetImg {
	/**
	 * Shared formatter whose pattern contains spaces and colons; only the three-argument
	 * compositeImages uses it, and that output becomes part of a file name. The rendering methods
	 * declare a local df that hides this field.
	 */
	static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Copies the photo decoded to wltlib/zp.bmp on external storage into a PNG file.
	 * 
	 * @param savepath   target file path
     */
	public static void saveMyBitmap(String savepath) {
		// The source path is fixed under external storage and only the output path varies. Any
		// exception is printed and swallowed, including a null result from a failed decode that
		// fails at compress, so the caller gets no sign of failure.
		try {
			FileInputStream Wfis = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/wltlib" + "/" + "zp" + ".bmp");
			Bitmap netbmp = BitmapFactory.decodeStream(Wfis);
			Wfis.close();
			File f = new File(savepath);
			// An existing target is removed first, so the PNG replaces it completely rather than
			// overwriting it in place.
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream Fos = new FileOutputStream(f);
			netbmp.compress(Bitmap.CompressFormat.PNG, 100, Fos);
			Fos.flush();
			Fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stacks dstBitmap below srcBitmap.
	 * 
	 * @param srcBitmap  upper image
	 * @param dstBitmap  lower image
     */
	public static Bitmap compositeImages(android.graphics.Bitmap srcBitmap, android.graphics.Bitmap dstBitmap){
		// The result is as wide as srcBitmap and as tall as both inputs together, in srcBitmap's
		// config. A wider dstBitmap is clipped at the right edge.
		Bitmap bmp = android.graphics.Bitmap.createBitmap(
				srcBitmap.getWidth(), 
				srcBitmap.getHeight() + dstBitmap.getHeight(),
				srcBitmap.getConfig());
		android.graphics.Paint paint = new android.graphics.Paint();
		android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
		canvas.drawBitmap(srcBitmap, 0, 0, paint);
		// With DARKEN, each pixel of the lower image keeps the darker of itself and what lies
		// below it. That area of the new bitmap is still empty, so the lower image's own colours
		// show.
		paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DARKEN));
		// The lower image starts one row below the end of the upper one. For a 210-row upper
		// image, it starts at y = 211.
		canvas.drawBitmap(dstBitmap, 0, srcBitmap.getHeight() + 1, paint);
		return bmp;
	}
	/**
	 * Combines the card image, an entry text block and a second image, and saves the result to Outpath.
	 */
	public static Bitmap compositeImages(String Bpath1, String Bpath2, String Outpath) {
		Bitmap bmp = null;
		FileOutputStream bos = null;
		try {
			// The first image is decoded at full size, while the second goes through getimage, so
			// it is downsampled and recompressed before it is measured and drawn.
			FileInputStream fis = new FileInputStream(Bpath1);
			Bitmap bmpF = BitmapFactory.decodeStream(fis);
			fis.close();
			Bitmap bmpB = getimage(Bpath2);

			// There are 50 spare rows for the text block. For example, a 300-row card and a
			// 200-row second image give a 550-row result that is as wide as the card.
			bmp = android.graphics.Bitmap.createBitmap(bmpF.getWidth(), bmpF.getHeight() + bmpB.getHeight()+50, bmpF.getConfig());
			android.graphics.Paint paint = new android.graphics.Paint();
			android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
			canvas.drawBitmap(bmpF, 0, 0, paint);
			int bsC = android.graphics.Color.argb(0, 0, 0, 0);
			android.graphics.Paint Fp = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
			Fp.setTextAlign(android.graphics.Paint.Align.LEFT);
			// The colour starts with zero alpha, but setAlpha(255) below makes the text opaque
			// black.
			Fp.setColor(bsC);
			Fp.setAntiAlias(true);
			Fp.setDither(true);
			Fp.setAlpha(255);
			Fp.setStyle(android.graphics.Paint.Style.FILL);
			Fp.setTextSize(13);
			Date date = new Date();
			String StrText = "";
			StrText = df.format(date);
			// Text baselines step by 13 px, matching the text size. The four lines sit at
			// cardHeight+13, +26, +39 and +52, and Num ends at 4.
			int Num = 1;
			canvas.drawText("\u8fdb\u5165\u65f6\u95f4\uff1a" + StrText, 0, bmpF.getHeight() + Num * 13, Fp);
			Num++;
			canvas.drawText("\u8fdb\u5165\u7c7b\u578b\uff1a\u8fdb\u5165", 0, bmpF.getHeight() + Num * 13, Fp);
			Num++;
			canvas.drawText("\u8f66\u724c\u53f7\uff1a", 0, bmpF.getHeight() + Num * 13, Fp);
			Num++;
			canvas.drawText("\u4e0a\u62a5\u72b6\u6001\uff1a\u672a\u4e0a\u62a5", 0, bmpF.getHeight() + Num * 13, Fp);

			Fp.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DARKEN));
			// Num is 4 here, so the second image starts 58 px below the card: 52 for the last
			// baseline plus a 6 px gap.
			canvas.drawBitmap(bmpB, 0, bmpF.getHeight() + Num * 13 + 6, Fp);
			try {
				// The file is named from the same timestamp drawn in the first text line, and it
				// holds JPEG data despite the .bmp extension.
				File destFile = new File(Outpath + "/" + StrText + ".bmp");
				destFile.createNewFile();
				bos = new FileOutputStream(destFile);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bos != null) {
						bos.flush();
						bos.close();
					}
				} catch (IOException e) {
				}
			}
			// The composite is returned even if saving it failed. null comes back only when
			// reading or decoding an input throws an I/O exception.
			return bmp;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * Renders the front and back of an ID card from the read data and the head photo,
	 * saves both sides to TEMP_DIR and returns them stacked into one image.
	 */
	public static Bitmap ShowBmp(HSIDCardInfo info, Context context, int Choose, String TEMP_DIR, Bitmap hbmp) throws IOException {
		// The cert type picks the layout: "J" goes to ShowHKBmp, "I" goes to ShowForeignerBmp, and
		// any other value, including null, uses the resident layout below.
		if ("J".equals(info.getcertType())) {
			return ShowHKBmp(info, context, Choose, TEMP_DIR, hbmp);
		} else if ("I".equals(info.getcertType())) {
			return ShowForeignerBmp(info, context, Choose, TEMP_DIR, hbmp);
		} else {
			android.graphics.Paint mPaint = new android.graphics.Paint();
			String Bpath = "b.bmp";
			if (info.getPeopleName() == "1")
				return null;
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			android.graphics.Bitmap bmpF = android.graphics.BitmapFactory.decodeStream(context.getResources().getAssets().open("f.bmp"));
			int FcvWidth = bmpF.getWidth();
			int FcvHeight = bmpF.getHeight();

			android.graphics.Bitmap newbmpF = android.graphics.Bitmap.createBitmap(FcvWidth, FcvHeight,
					android.graphics.Bitmap.Config.RGB_565);
			// Every position and font size is given for a 329x210 reference card and scaled to the
			// template. For example, a 658x420 template gives xMultF = yMultF = 2, and the
			// diagonal ratio FontMultf1 is also 2, so 13 pt labels are drawn at 26.
			float FontMultf = (FcvHeight * FcvHeight + FcvWidth * FcvWidth) / (329 * 329F + 210 * 210);
			float FontMultf1 = (float) Math.sqrt(FontMultf);
			float xMultF = FcvWidth / 329F;
			float yMultF = FcvHeight / 210F;
			android.graphics.Canvas Fcv = new android.graphics.Canvas(newbmpF);
			Fcv.drawBitmap(bmpF, 0, 0, mPaint);

			// This colour has zero alpha, and setAlpha(255) below makes it opaque. Only the fixed
			// field labels are drawn in it; the values switch to black.
			int bsC = android.graphics.Color.argb(0, 71, 95, 155);
			android.graphics.Paint Fp = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
			Fp.setTextAlign(android.graphics.Paint.Align.LEFT);

			Fp.setColor(bsC);

			Fp.setAntiAlias(true);
			Fp.setDither(true);
			Fp.setAlpha(255);
			Fp.setStyle(android.graphics.Paint.Style.FILL);

			Fp.setTextSize(13 * FontMultf1);
			Fcv.drawText("\u59d3  \u540d", 23 * xMultF, 39 * yMultF, Fp);
			Fcv.drawText("\u6027  \u522b", 23 * xMultF, 66 * yMultF, Fp);
			Fcv.drawText("\u6c11  \u65cf", 98 * xMultF, 66 * yMultF, Fp);
			Fcv.drawText("\u51fa  \u751f", 23 * xMultF, 92 * yMultF, Fp);
			Fcv.drawText("\u5e74", 98 * xMultF, 92 * yMultF, Fp);
			Fcv.drawText("\u6708", 131 * xMultF, 92 * yMultF, Fp);
			Fcv.drawText("\u65e5", 165 * xMultF, 92 * yMultF, Fp);
			Fcv.drawText("\u4f4f  \u5740", 23 * xMultF, 115 * yMultF, Fp);
			Fcv.drawText("\u516c\u6c11\u8eab\u4efd\u53f7\u7801", 23 * xMultF, 184 * yMultF, Fp);

			Fp.setColor(android.graphics.Color.BLACK);
			Fp.setTextSize(14 * FontMultf1);
			Fcv.drawText(info.getPeopleName(), 66 * xMultF, 38 * yMultF, Fp);
			Fp.setTextSize(13 * FontMultf1);
			Fcv.drawText(info.getSex(), 66 * xMultF, 65 * yMultF, Fp);
			Fcv.drawText(info.getPeople(), 138 * xMultF, 65 * yMultF, Fp);
			// The birthday is formatted as yyyyMMdd, and a leading zero in the month or day is
			// dropped. A single digit is drawn 3 units further right than two digits. For
			// "19850307", the code draws "1985", then "3" at x 119 and "7" at x 153. For
			// "19851215", it draws "12" at 116 and "15" at 150.
			String str = df.format(info.getBirthDay());
			Fcv.drawText(str.substring(0, 4), 66 * xMultF, 92 * yMultF, Fp);

			if (str.substring(4, 5).endsWith("0")) {
				Fcv.drawText(str.substring(5, 6), 119 * xMultF, 92 * yMultF, Fp);
			} else {
				Fcv.drawText(str.substring(4, 6), 116 * xMultF, 92 * yMultF, Fp);
			}
			if (str.substring(6, 7).endsWith("0")) {
				Fcv.drawText(str.substring(7, 8), 153 * xMultF, 92 * yMultF, Fp);
			} else {
				Fcv.drawText(str.substring(6, 8), 150 * xMultF, 92 * yMultF, Fp);
			}
			// Split the address over three lines; digits count as half a character
			String straddr = info.getAddr();
			String straddr1 = "", straddr2 = "", straddr3 = "";
			double AddLenth = 0;
			// Each character adds to a running width, which decides its line: up to 11 goes to
			// line one, up to 22 to line two, and the rest to line three with no further limit.
			// For example, ten letters followed by "12" reach 10.5 and then 11, so all stay on
			// line one. The next letter reaches 12 and starts line two.
			for (int i = 0; i < straddr.length(); i++) {
				AddLenth += (Character.isDigit(straddr.charAt(i))) ? 0.5 : 1;
				if (AddLenth <= 11) {
					straddr1 += straddr.charAt(i);
				} else {
					if (AddLenth <= 22)
						straddr2 += straddr.charAt(i);
					else
						straddr3 += straddr.charAt(i);
				}
			}
			Fcv.drawText(straddr1, 66 * xMultF, 115 * yMultF, Fp);
			Fcv.drawText(straddr2, 66 * xMultF, 137 * yMultF, Fp);
			Fcv.drawText(straddr3, 66 * xMultF, 157 * yMultF, Fp);

			Fp.setTextSize(14 * FontMultf1);
			Fp.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
			// The stroke width has no effect with the FILL style. Bold, the larger size and the
			// 1.2 horizontal stretch apply only to the number drawn next.
			Fp.setStrokeWidth(3);
			Fp.setTextScaleX(1.2F);
			Fcv.drawText(info.getIDCard(), 115 * xMultF, 183 * yMultF, Fp);

			Fcv.save(Canvas.ALL_SAVE_FLAG);
			Fcv.restore();

			Matrix matrix = new Matrix();
			matrix.postScale(xMultF, yMultF);

			// Pixels matching the background colour at (5, 5) are treated as transparent
			int colorflage = hbmp.getPixel(5, 5);
			android.graphics.Paint phead = new android.graphics.Paint();
			// Photo pixels are copied one at a time without scaling, at an offset of (211, 31)
			// reference units. The bottom three rows are never copied, and any pixel equal to the
			// key colour is skipped, so the template shows through there.
			for (int i = 0; i < hbmp.getWidth(); i++) {
				for (int j = 0; j < hbmp.getHeight() - 3; j++) {
					if (hbmp.getPixel(i, j) != colorflage) {
						phead.setColor(hbmp.getPixel(i, j));
						Fcv.drawPoint(i + 211 * xMultF, j + 31 * yMultF, phead);
					}
				}
			}
			phead.reset();
			Fcv.save(Canvas.ALL_SAVE_FLAG);
			Fcv.restore();

			FileOutputStream Fos = null;
			try {
				// The front is written as JPEG data under a .bmp name and is overwritten on every
				// call. A failure to open it is thrown, so no earlier card's file is reread.
				File FdestFile = new File(TEMP_DIR + "/idcardF.bmp");
				FdestFile.createNewFile();
				Fos = new FileOutputStream(FdestFile);
				newbmpF.compress(Bitmap.CompressFormat.JPEG, 100, Fos);
			} catch (FileNotFoundException e) {
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (Fos != null) {
						Fos.flush();
						Fos.close();
					}
				} catch (IOException e) {
				}
			}
			// The back is drawn in ARGB_8888 on a copy of the back asset, but its scale factors
			// below come from the front template's size.
			android.graphics.Bitmap bmpB = android.graphics.BitmapFactory.decodeStream(context.getResources().getAssets().open(Bpath));
			android.graphics.Bitmap newbmpB = android.graphics.Bitmap.createBitmap(bmpB.getWidth(), bmpB.getHeight(),
					android.graphics.Bitmap.Config.ARGB_8888);

			int BcvWidth = bmpF.getWidth();
			int BcvHeight = bmpF.getHeight();
			float FontMultB = (BcvWidth * BcvWidth + BcvHeight * BcvHeight) / (329 * 329F + 210 * 210);
			float FontMultB1 = (float) Math.sqrt(FontMultB);
			float xMultB = BcvWidth / 329F;
			float yMultB = BcvHeight / 210F;

			android.graphics.Canvas Bcv = new android.graphics.Canvas(newbmpB);
			Bcv.drawBitmap(bmpB, 0, 0, mPaint);
			Fp.reset();
			Fp.setTextAlign(android.graphics.Paint.Align.LEFT);
			Fp.setColor(android.graphics.Color.BLACK);
			Fp.setAntiAlias(true);
			Fp.setDither(true);
			Fp.setAlpha(255);
			Fp.setStyle(android.graphics.Paint.Style.FILL);
			Fp.setTextSize(13 * FontMultB1);
			Fp.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
			Bcv.drawText("\u7b7e\u53d1\u673a\u5173", 68 * xMultB, 169 * yMultB, Fp);
			Bcv.drawText("\u6709\u6548\u671f\u9650", 68 * xMultB, 193 * yMultB, Fp);
			Fp.setTypeface(android.graphics.Typeface.DEFAULT);
			Bcv.drawText(info.getDepartment(), 130 * xMultB, 169 * yMultB, Fp);
			// The start and end dates are drawn exactly as the card data gives them, joined by a
			// hyphen, with no reformatting.
			String tmpstr = info.getStrartDate() + "-" + info.getEndDate();
			Bcv.drawText(tmpstr, 130 * xMultB, 193 * yMultB, Fp);
			Bcv.save(Canvas.ALL_SAVE_FLAG);
			Bcv.restore();

			Fos = null;
			try {
				// The back is written under a fixed name as well, so the files from the previous
				// call are replaced each time.
				File BdestFile = new File(TEMP_DIR + "/idcardB.bmp");
				BdestFile.createNewFile();
				Fos = new FileOutputStream(BdestFile);
				newbmpB.compress(Bitmap.CompressFormat.JPEG, 100, Fos);
			} catch (FileNotFoundException e) {
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (Fos != null) {
						Fos.flush();
						Fos.close();
					}
				} catch (IOException e) {
				}
			}
			// Both sides are read back from the files just written, so the stacked image carries
			// their JPEG re-encoding rather than the in-memory bitmaps.
			String SFimg = TEMP_DIR + "/idcardF.bmp";
			String SBimg = TEMP_DIR + "/idcardB.bmp";
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(SFimg);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			android.graphics.Bitmap bmp = android.graphics.BitmapFactory.decodeStream(fis);
			fis.close();
			FileInputStream fisB = null;
			try {
				fisB = new FileInputStream(SBimg);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			Bitmap bmpBB = BitmapFactory.decodeStream(fisB);
			fisB.close();

			// The front goes on top and the back below it; the result is as wide as the front.
			android.graphics.Bitmap newbmp = compositeImages(bmp, bmpBB);
			// Only Choose == 1 also saves the stack under the trimmed holder name. If nameFile
			// rejects the name, the FileNotFoundException is ignored and nothing is saved, but the
			// stack is still returned.
			if (Choose == 1) {
				String name = info.getPeopleName().trim();
				Fos = null;
				try {
					File BdestFile = nameFile(TEMP_DIR, name);
					BdestFile.createNewFile();
					Fos = new FileOutputStream(BdestFile);
					newbmp.compress(Bitmap.CompressFormat.JPEG, 100, Fos);
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (Fos != null) {
							Fos.flush();
							Fos.close();
						}
					} catch (IOException e) {
					}

				}
			}

			return newbmp;
		}
	}

	/**
	 * Uses the same steps as the resident layout on HK/TW templates, with no field labels drawn.
	 * The photo filter uses a brightness threshold instead of a key colour, and the back also
	 * shows the issue count and pass number.
	 */
	public static Bitmap ShowHKBmp(HSIDCardInfo info, Context context, int Choose, String TEMP_DIR, Bitmap hbmp) throws IOException {
		String Bpath;
		android.graphics.Paint mPaint = new android.graphics.Paint();
		if (info.getPeopleName() == "1")
			return null;
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		android.graphics.Bitmap bmpF = android.graphics.BitmapFactory.decodeStream(context.getResources().getAssets().open("HKZ.bmp"));
		int FcvWidth = bmpF.getWidth();
		int FcvHeight = bmpF.getHeight();

		android.graphics.Bitmap newbmpF = android.graphics.Bitmap.createBitmap(FcvWidth, FcvHeight,
				android.graphics.Bitmap.Config.RGB_565);
		float FontMultf = (FcvHeight * FcvHeight + FcvWidth * FcvWidth) / (329 * 329F + 210 * 210);
		float FontMultf1 = (float) Math.sqrt(FontMultf);
		float xMultF = FcvWidth / 329F;
		float yMultF = FcvHeight / 210F;

		android.graphics.Canvas Fcv = new android.graphics.Canvas(newbmpF);
		Fcv.drawBitmap(bmpF, 0, 0, mPaint);

		int bsC = android.graphics.Color.argb(0, 71, 95, 155);
		android.graphics.Paint Fp = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
		Fp.setTextAlign(android.graphics.Paint.Align.LEFT);
		Fp.setColor(bsC);

		Fp.setAntiAlias(true);
		Fp.setDither(true);
		Fp.setAlpha(255);
		Fp.setStyle(android.graphics.Paint.Style.FILL);

		Fp.setTextSize(13 * FontMultf1);

		// The blue label colour set above is replaced before anything is drawn, so all text on
		// this card is black.
		Fp.setColor(android.graphics.Color.BLACK);
		Fp.setTextSize(12 * FontMultf1);
		Fcv.drawText(info.getPeopleName(), 66 * xMultF, 42 * yMultF, Fp);
		Fcv.drawText(info.getSex(), 66 * xMultF, 66 * yMultF, Fp);
                                                    
		String str = df.format(info.getBirthDay());
		Fcv.drawText(str.substring(0, 4), 66 * xMultF, 92 * yMultF, Fp);

		if (str.substring(4, 5).endsWith("0")) {
			Fcv.drawText(str.substring(5, 6), 119 * xMultF, 92 * yMultF, Fp);
		} else {
			Fcv.drawText(str.substring(4, 6), 116 * xMultF, 92 * yMultF, Fp);
		}
		// The day is placed 4 units further left than on the resident card: 149 for one digit and
		// 146 for two.
		if (str.substring(6, 7).endsWith("0")) {
			Fcv.drawText(str.substring(7, 8), 149 * xMultF, 92 * yMultF, Fp);
		} else {
			Fcv.drawText(str.substring(6, 8), 146 * xMultF, 92 * yMultF, Fp);
		}
		// Split the address over three lines; digits count as half a character
		String straddr = info.getAddr();
		String straddr1 = "", straddr2 = "", straddr3 = "";
		double AddLenth = 0;
		for (int i = 0; i < straddr.length(); i++) {
			AddLenth += (Character.isDigit(straddr.charAt(i))) ? 0.5 : 1;
			if (AddLenth <= 11) {
				straddr1 += straddr.charAt(i);
			} else {
				if (AddLenth <= 22)
					straddr2 += straddr.charAt(i);
				else
					straddr3 += straddr.charAt(i);
			}
		}

		Fcv.drawText(straddr1, 66 * xMultF, 115 * yMultF, Fp);
		Fcv.drawText(straddr2, 66 * xMultF, 137 * yMultF, Fp);
		Fcv.drawText(straddr3, 66 * xMultF, 157 * yMultF, Fp);

		Fp.setTextSize(14 * FontMultf1);
		Fp.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
		Fp.setStrokeWidth(3);
		Fp.setTextScaleX(1.2F);
		Fcv.drawText(info.getIDCard(), 115 * xMultF, 183 * yMultF, Fp);

		Fcv.save(Canvas.ALL_SAVE_FLAG);
		Fcv.restore();

		Matrix matrix = new Matrix();
		matrix.postScale(xMultF, yMultF);

		// Near-white pixels of the head photo are skipped
		android.graphics.Paint phead = new android.graphics.Paint();
		for (int i = 0; i < hbmp.getWidth(); i++) {
			for (int j = 0; j < hbmp.getHeight() - 3; j++) {
				int colorflage = hbmp.getPixel(i, j);
				int A = Color.alpha(colorflage);
				int R = Color.red(colorflage);
				int G = Color.green(colorflage);
				int B = Color.blue(colorflage);
				// A pixel is skipped only when all three channels exceed 236. For example, (240,
				// 240, 240) is dropped, while (240, 240, 200) is drawn, and alpha is not checked.
				if (R > 236 && G > 236 && B > 236)
					continue;
				phead.setColor(hbmp.getPixel(i, j));
				Fcv.drawPoint(i + 211 * xMultF, j + 31 * yMultF, phead);
			}
		}
		phead.reset();
		Fcv.save(Canvas.ALL_SAVE_FLAG);
		Fcv.restore();

		FileOutputStream Fos = null;
		try {
			File FdestFile = new File(TEMP_DIR + "/idcardF.bmp");
			FdestFile.createNewFile();
			Fos = new FileOutputStream(FdestFile);
			newbmpF.compress(Bitmap.CompressFormat.JPEG, 100, Fos);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (Fos != null) {
					Fos.flush();
					Fos.close();
				}
			} catch (IOException e) {
			}
		}
		// IDs starting with 8300 use the TWB back image
		String tmpID = info.getIDCard();
		// The ID must have at least four characters, because a shorter one makes substring throw
		// before any back image is chosen.
		if (tmpID.substring(0, 4).equals("8300"))
			Bpath = "TWB.bmp";
		else
			Bpath = "HKB.bmp";
		android.graphics.Bitmap bmpB = android.graphics.BitmapFactory.decodeStream(context.getResources().getAssets().open(Bpath));
		android.graphics.Bitmap newbmpB = android.graphics.Bitmap.createBitmap(bmpB.getWidth(), bmpB.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);

		int BcvWidth = bmpF.getWidth();
		int BcvHeight = bmpF.getHeight();
		float FontMultB = (BcvWidth * BcvWidth + BcvHeight * BcvHeight) / (329 * 329F + 210 * 210);
		float FontMultB1 = (float) Math.sqrt(FontMultB);
		float xMultB = BcvWidth / 329F;
		float yMultB = BcvHeight / 210F;

		android.graphics.Canvas Bcv = new android.graphics.Canvas(newbmpB);
		Bcv.drawBitmap(bmpB, 0, 0, mPaint);
		Fp.reset();
		Fp.setTextAlign(android.graphics.Paint.Align.LEFT);
		Fp.setColor(android.graphics.Color.BLACK);
		Fp.setAntiAlias(true);
		Fp.setDither(true);
		Fp.setAlpha(255);
		Fp.setStyle(android.graphics.Paint.Style.FILL);
		Fp.setTextSize(12 * FontMultB1);
		Fp.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);

		Fp.setTypeface(android.graphics.Typeface.DEFAULT);
		// The department and issue count share the 156 baseline, and the validity range and pass
		// number follow on 169 and 182. All use regular weight at 12 scaled points.
		Bcv.drawText(info.getDepartment(), 138 * xMultB, 156 * yMultB, Fp);
		Bcv.drawText(info.getissuesNum(), 266 * xMultB, 156 * yMultB, Fp);
		String tmpstr = info.getStrartDate() + "-" + info.getEndDate();
		Bcv.drawText(tmpstr, 138 * xMultB, 169 * yMultB, Fp);
		Bcv.drawText(info.getPassCheckID(), 138 * xMultB, 182 * yMultB, Fp);
		Bcv.save(Canvas.ALL_SAVE_FLAG);
		Bcv.restore();

		Fos = null;
		try {
			File BdestFile = new File(TEMP_DIR + "/idcardB.bmp");
			BdestFile.createNewFile();
			Fos = new FileOutputStream(BdestFile);
			newbmpB.compress(Bitmap.CompressFormat.JPEG, 100, Fos);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (Fos != null) {
					Fos.flush();
					Fos.close();
				}
			} catch (IOException e) {
			}
		}
		String SFimg = TEMP_DIR + "/idcardF.bmp";
		String SBimg = TEMP_DIR + "/idcardB.bmp";
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(SFimg);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		Bitmap bmp = BitmapFactory.decodeStream(fis);
		fis.close();
		FileInputStream fisB = null;
		try {
			fisB = new FileInputStream(SBimg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap bmpBB = BitmapFactory.decodeStream(fisB);
		fisB.close();

		Bitmap newbmp = compositeImages(bmp, bmpBB);
		if (Choose == 1) {
			String name = info.getPeopleName().trim();
			Fos = null;
			try {
				File BdestFile = nameFile(TEMP_DIR, name);
				BdestFile.createNewFile();
				Fos = new FileOutputStream(BdestFile);
				newbmp.compress(Bitmap.CompressFormat.JPEG, 100, Fos);
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (Fos != null) {
						Fos.flush();
						Fos.close();
					}
				} catch (IOException e) {
				}

			}
		}
		return newbmp;
	}

	/**
	 * Draws the whole foreigner card on the front template: names, sex, birthday, nationality,
	 * validity, authority and ID. The FB back asset is used unchanged. Unlike the other two
	 * layouts, this method has no early return for a special name value.
	 */
	public static Bitmap ShowForeignerBmp(HSIDCardInfo info, Context context, int Choose, String TEMP_DIR,
			Bitmap hbmp) throws IOException {
		String Bpath = "FB.bmp";
		String fSuffix = "/idcardF.bmp";
		android.graphics.Paint mPaint = new android.graphics.Paint();
		// This local pattern puts dots in the birthday, so "19900102" is drawn as "1990.01.02".
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
		android.graphics.Bitmap bmpF = android.graphics.BitmapFactory.decodeStream(context.getResources().getAssets().open("FZ.bmp"));
		int FcvWidth = bmpF.getWidth();
		int FcvHeight = bmpF.getHeight();

		android.graphics.Bitmap newbmpF = android.graphics.Bitmap.createBitmap(FcvWidth, FcvHeight,
				android.graphics.Bitmap.Config.RGB_565);
		float FontMultf = (FcvHeight * FcvHeight + FcvWidth * FcvWidth) / (329 * 329F + 210 * 210);
		float FontMultf1 = (float) Math.sqrt(FontMultf);
		float xMultF = FcvWidth / 329F;
		float yMultF = FcvHeight / 210F;

		android.graphics.Canvas Fcv = new android.graphics.Canvas(newbmpF);
		Fcv.drawBitmap(bmpF, 0, 0, mPaint);

		int bsC = android.graphics.Color.argb(0, 71, 95, 155);
		android.graphics.Paint Fp = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
		Fp.setTextAlign(android.graphics.Paint.Align.LEFT);
		Fp.setColor(bsC);

		Fp.setAntiAlias(true);
		Fp.setDither(true);
		Fp.setAlpha(255);
		Fp.setStyle(android.graphics.Paint.Style.FILL);

		Fp.setTextSize(13 * FontMultf1);

		Fp.setColor(android.graphics.Color.BLACK);
		Fp.setTextSize(13 * FontMultf1);

		Fcv.drawText(info.getPeopleName(), 30 * xMultF, 36 * yMultF, Fp);
		Fcv.drawText(info.getstrChineseName(), 30 * xMultF, 56 * yMultF, Fp);
		Fp.setTextSize(12 * FontMultf1);
		String tmpStr = "";
		// The sex field is compared with a single literal; any other value, including null, gets
		// the other bilingual label.
		if ("\u5973".equals(info.getSex()))
			tmpStr = "\u5973 /F";
		else
			tmpStr = "\u7537 /M";
		Fcv.drawText(tmpStr, 30 * xMultF, 84 * yMultF, Fp);

		String str = df.format(info.getBirthDay());
		Fcv.drawText(str, 84 * xMultF, 86 * yMultF, Fp);
		// The nationality line joins the nation code and the first three ID characters, so the ID
		// must have at least three characters.
		String str1 = info.getstrNationCode() + "/" + info.getIDCard().substring(0, 3);
		Fcv.drawText(str1, 30 * xMultF, 112 * yMultF, Fp);
		// The start date must be in yyyyMMdd form and is redrawn with dots. When the end date
		// equals the special literal, it is appended unchanged. Otherwise it is reformatted the
		// same way, so "20200115" and "20300115" become "2020.01.15", a dash, then "2030.01.15".
		if ("\u957f\u671f".equals(info.getEndDate())) {
			String st = info.getStrartDate().substring(0, 4) + "." + info.getStrartDate().substring(4, 6) + "."
					+ info.getStrartDate().substring(6) + "\u2014" + info.getEndDate();
			Fcv.drawText(st, 30 * xMultF, 136 * yMultF, Fp);
		} else {
			String st = info.getStrartDate().substring(0, 4) + "." + info.getStrartDate().substring(4, 6) + "."
					+ info.getStrartDate().substring(6) + "\u2014" + info.getEndDate().substring(0, 4) + "."
					+ info.getEndDate().substring(4, 6) + "." + info.getEndDate().substring(6);
			Fcv.drawText(st, 30 * xMultF, 136 * yMultF, Fp);
		}
		String tmpStr1 = info.getDepartment();
		// Only the department code "1500" is replaced by a fixed bilingual authority name; any
		// other value is drawn as given.
		if (tmpStr1.equals("1500"))
			tmpStr1 = "\u516c\u5b89\u90e8/Ministry of Public Security";
		Fcv.drawText(tmpStr1, 30 * xMultF, 164 * yMultF, Fp);
		Fp.setTextSize(14 * FontMultf1);
		Fp.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
		Fp.setStrokeWidth(3);
		Fp.setTextScaleX(1.2F);

		Fcv.drawText(info.getIDCard(), 30 * xMultF, 190 * yMultF, Fp);

		Fcv.save(Canvas.ALL_SAVE_FLAG);
		Fcv.restore();

		Matrix matrix = new Matrix();
		matrix.postScale(xMultF, yMultF);

		// Near-white pixels of the head photo are skipped
		android.graphics.Paint phead = new android.graphics.Paint();
		for (int i = 0; i < hbmp.getWidth(); i++) {
			for (int j = 0; j < hbmp.getHeight() - 3; j++) {
				int colorflage = hbmp.getPixel(i, j);
				int A = Color.alpha(colorflage);
				int R = Color.red(colorflage);
				int G = Color.green(colorflage);
				int B = Color.blue(colorflage);
				if (R > 236 && G > 236 && B > 236)
					continue;
				phead.setColor(hbmp.getPixel(i, j));
				Fcv.drawPoint(i + 211 * xMultF, j + 31 * yMultF, phead);
			}
		}
		phead.reset();
		Fcv.save(Canvas.ALL_SAVE_FLAG);
		Fcv.restore();

		FileOutputStream Fos = null;
		try {
			File FdestFile = new File(TEMP_DIR + fSuffix);
			FdestFile.createNewFile();
			Fos = new FileOutputStream(FdestFile);
			newbmpF.compress(Bitmap.CompressFormat.JPEG, 100, Fos);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (Fos != null) {
					Fos.flush();
					Fos.close();
				}
			} catch (IOException e) {
			}
		}

		// The back asset is written to idcardB.bmp unchanged, so callers find both side files just
		// as with the other layouts.
		android.graphics.Bitmap bmpBB = android.graphics.BitmapFactory.decodeStream(context.getResources().getAssets().open(Bpath));

		Fos = null;
		try {
			File FdestFile = new File(TEMP_DIR + "/idcardB.bmp");
			FdestFile.createNewFile();
			Fos = new FileOutputStream(FdestFile);
			bmpBB.compress(Bitmap.CompressFormat.JPEG, 100, Fos);

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (Fos != null) {
					Fos.flush();
					Fos.close();
				}
			} catch (IOException e) {
			}
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(TEMP_DIR + fSuffix);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		android.graphics.Bitmap bmp = android.graphics.BitmapFactory.decodeStream(fis);
		fis.close();
		// Unlike the other layouts, only the front is reread from disk; the back is stacked from
		// the decoded asset already in memory.
		android.graphics.Bitmap newbmp = compositeImages(bmp, bmpBB);
		if (Choose == 1) {
			String name = info.getPeopleName().trim();
			Fos = null;
			try {
				File BdestFile = nameFile(TEMP_DIR, name);
				BdestFile.createNewFile();
				Fos = new FileOutputStream(BdestFile);
				newbmp.compress(Bitmap.CompressFormat.JPEG, 100, Fos);
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (Fos != null) {
						Fos.flush();
						Fos.close();
					}
				} catch (IOException e) {
				}

			}
		}
		return newbmp;
	}

	/*
	 * Returns the file dir/name.bmp, which must lie directly inside dir.
	 */
	private static File nameFile(String dir, String name) throws IOException {
		// The name is rejected unless the canonical form of dir/name.bmp sits directly in the
		// canonical dir. For example, "../x" resolves to dir's parent and "a/b" resolves to dir/a,
		// so both throw FileNotFoundException.
		File base = new File(dir + "/").getCanonicalFile();
		File f = new File(dir + "/" + name + ".bmp");
		if (!base.equals(f.getCanonicalFile().getParentFile()))
			throw new FileNotFoundException(f.getPath());
		return f;
	}

	/*
	 * Loads an image downsampled to roughly 240x400 and compresses it.
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// The first decode reads only the size into newOpts. Its bitmap is discarded and
		// reassigned after the real decode below.
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		float hh = 400f;
		float ww = 240f;
		int be = 1;

		// The sample size is the integer ratio of the longer side to 240 (width) or 400 (height).
		// For example, a 1000x600 image gives (int)(1000/240) = 4, so about 250x150 is decoded. A
		// square image matches neither branch and is decoded at full size.
		if (w > h && w > ww) {

			be = (int) (newOpts.outWidth / ww);

		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}

		// Dimensions below the limits cannot reach here with a ratio under 1, but a zero from the
		// cast is still raised to 1, because inSampleSize must be positive to subsample.
		if (be <= 0)

			be = 1;

		newOpts.inSampleSize = be;

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		return compressImage(bitmap);
	}

	/*
	 * Lowers JPEG quality until the image is at most 100 KB.
	 */
	public static Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first pass is at quality 100. Each pass of the loop that follows re-encodes from the
		// original bitmap, starting at 90 and dropping by 10.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 90;

		// The size is checked in whole kilobytes by integer division, so up to 101 KB of bytes
		// still passes. For example, 350 KB at quality 100 then 180 KB at 90 leads to another try
		// at 80.
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

		// The returned bitmap is a fresh decode of the last JPEG bytes, so it carries their
		// quality loss. The input bitmap is left unchanged.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

		return bitmap;

	}
	/*
	 * Downsamples the image to roughly 512x512, then compresses it.
	 */
	public static Bitmap compressScale(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Images over 1 MB are first re-encoded at quality 80
        if( baos.toByteArray().length / 1024>1024) {
            baos.reset();
            // The quality-80 encoding replaces the quality-100 one only when the latter is over
            // 1024 KB. Both the size read and the pixel decode below use whichever bytes remain.
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // This is a bounds-only decode that consumes the stream. A new stream over the same bytes
        // is created before the real decode.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w =newOpts.outWidth;
        int h =newOpts.outHeight;

        float hh = 512f;
        float ww = 512f;
        int be = 1;
        // This uses the same sampling rule as getimage but with a 512 limit on both sides. For
        // example, 2048x1024 gives inSampleSize 4, about 512x256, and the result is then passed
        // through compressImage.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w< h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

		return compressImage(bitmap);
	}
}
