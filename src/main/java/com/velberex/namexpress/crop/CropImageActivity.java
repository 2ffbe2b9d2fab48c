/*
 * Lets the user confirm a centred square crop of a picture. onCreate decodes the file at a reduced
 * size into mBitmap, or ends with RESULT_CANCELED if that fails. The confirm button hands write to
 * GLRequestExecutor.doAsync; the outcome comes back through runOnUiThread, which sets the result
 * and finishes. write reads mBitmap, which stays set for the life of the screen.
 */
package com.velberex.namexpress.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at the extra "path" to its centred square, which the square preview shows.
 * The confirm button writes the square as a JPEG (at most OUTPUT_SIDE pixels a side) on
 * GLRequestExecutor and returns its file as the extra "path".
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	private static final int MAX_DECODE_SIDE = 1280;
	private static final int OUTPUT_SIDE = 640;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		TextView mTitleTv = F.get(R.id.tv_title);
		mTitleTv.setText(getResources().getString(R.string.crop_image_title));
		ImageView mLeftImage = F.get(R.id.img_left);
		mLeftImage.setOnClickListener(this);
		TextView mRightTv = F.get(R.id.tv_right);
		mRightTv.setText(getResources().getString(R.string.crop_image_ok));
		mRightTv.setOnClickListener(this);

		String path = getIntent().getStringExtra("path");
		// A missing extra and an unreadable file both end in the same toast and a cancel.
		mBitmap = path == null ? null : decode(path);
		if (mBitmap == null) {
			ToastUtil.showToast(this, getResources().getString(R.string.crop_image_failed));
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		ImageView mImageView = F.get(R.id.iv_crop_image);
		mImageView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
		mImageView.setImageBitmap(mBitmap);
	}

	/** Decodes the file, halving its size until no side exceeds MAX_DECODE_SIDE. */
	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// loaded. An unreadable file leaves both at -1, so the loop stops at sample 1 and the
		// second decode returns null.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For example, a 4000x3000 file gives 4000, then 2000, then 1000, so the sample is 4 and
		// the bitmap is about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.tv_right:
			// Disabling the button stops a second tap from starting a second write.
			v.setEnabled(false);
			// A name built from the current time gives each confirm its own file in the cache
			// directory.
			final File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
			GLRequestExecutor.doAsync(new Runnable() {
				@Override
				public void run() {
					final boolean written = write(out);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (written) {
								setResult(RESULT_OK, new Intent().putExtra("path", out.getAbsolutePath()));
							} else {
								ToastUtil.showToast(CropImageActivity.this, getResources().getString(R.string.crop_image_failed));
								setResult(RESULT_CANCELED);
							}
							finish();
						}
					});
				}
			});
			break;
		default:
			break;
		}
	}

	private boolean write(File out) {
		// For example, a 1000x750 bitmap gives side 750 and a crop starting at x 125, y 0, which
		// is then scaled down to 640x640.
		int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2, (mBitmap.getHeight() - side) / 2,
				side, side);
		if (side > OUTPUT_SIDE) {
			square = Bitmap.createScaledBitmap(square, OUTPUT_SIDE, OUTPUT_SIDE, true);
		}
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(out);
			// Quality is 90. compress returns false when the bitmap cannot be written, and that
			// false is passed back as failure.
			return square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		} catch (IOException e) {
			Log.e("CropImageActivity", "cannot write " + out + ": " + e);
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					Log.e("CropImageActivity", "cannot close " + out + ": " + e);
				}
			}
		}
	}
}
