/*
 * Shows an SVGA template animation and lets the user swap its image layers for cropped photos and
 * edit its text layers, then save a snapshot or move on to the GIF or recording screens. initData
 * splits the template's items into image and text lists, plays the template unchanged and fills
 * two horizontal lists. Tapping an image item runs picker, then cropImageAt, CropImgActivity,
 * applySelectedImage, saveCropResult and renderPreview, which parses the template again with the
 * user's bitmaps and text. selectedIndex, the two item lists and resourceReady are shared across
 * these asynchronous callbacks, and the GIF and record actions may first need a reward video,
 * recorded per template in ConfigUtil.
 */
package com.fenriza.npc.www.ui.temp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ConfigUtil;
import com.solmelix.uitl.KeyUtil;
import com.solmelix.uitl.ToastUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.LocalImageAdapter;
import com.fenriza.npc.www.adapter.TextItemAdapter;
import com.fenriza.npc.www.bean.ContentItem;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.callback.ResultCallback;
import com.fenriza.npc.www.dialog.EditDialog;
import com.fenriza.npc.www.dialog.LoadingManager;
import com.fenriza.npc.www.multi_image_selector.ImageSelectorConfig;
import com.fenriza.npc.www.multi_image_selector.bean.Image;
import com.fenriza.npc.www.ui.BaseActivity;
import com.fenriza.npc.www.ui.CropImgActivity;
import com.fenriza.npc.www.ui.GifActivity;
import com.fenriza.npc.www.ui.MadeGifActivity;
import com.fenriza.npc.www.ui.RecodeActivity;
import com.fenriza.npc.www.ui.SdcardMusicActivity;
import com.fenriza.npc.www.util.BitmapProcessor;
import com.fenriza.npc.www.util.ImageDecoder;
import com.fenriza.npc.www.util.gif.GifEncoder;
import com.fenriza.npc.www.view.XRelayoutView;
import com.fenriza.npc.www.view.XSvgaView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SvgaImageActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Template passed in the "name" extra; its id keys the usage report and the reward flag,
	 * respath is the SVGA URL that both preview loaders parse, and imgName.arr supplies every
	 * image and text item.
	 */
	WallpaperItem templateBean;
	@BindView(R.id.backView)
	ImageView backView;

	@BindView(R.id.adLayout)
	LinearLayout adLayout;
	/**
	 * Looked up in initData rather than bound, and set to stretch the animation to fill its
	 * bounds.
	 */
	XSvgaView svgaView;
	ImageView previewImage;
	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView, mTxtRecyclerView;
	@BindView(R.id.musicview)
	View musicview, musicLayout, playView, txtLayout;
	@BindView(R.id.musicName)
	TextView musicName, titleView;
	Animation musicAnimation;
	String musicPath;
	/**
	 * Index of the image item whose picker was opened last; applySelectedImage and saveCropResult
	 * use it when the crop comes back, so it must still point at that item.
	 */
	int selectedIndex;
	LocalImageAdapter imageAdapter;
	TextItemAdapter textAdapter;
	BitmapProcessor blurProcessor;
	/**
	 * Pixel size of the template's own bitmap for the item being replaced, passed to the crop
	 * screen as its aspect values.
	 */
	private int imageWidth, imageHeight;
	RewardVideoAD rewardVideoAd;
	private AlertDialog.Builder dialogBuilder;
	/**
	 * Text size used when an item's size is 0; it is also passed as the third argument of
	 * loadInto.
	 */
	private final int defaultSize = 50;
	/**
	 * Items whose type is not 1, i.e. replaceable image layers, in template order.
	 */
	ArrayList<ContentItem> imageItems = new ArrayList<ContentItem>();
	/**
	 * Items of type 1, drawn as text layers over a blank cached bitmap.
	 */
	ArrayList<ContentItem> textItems = new ArrayList<ContentItem>();
	XRelayoutView relayoutView;

	/**
	 * Deletes depth first, because a directory can only be removed once it is empty, and returns
	 * false at the first child that cannot be deleted, leaving the rest in place. For a plain file
	 * only the final delete runs. initData uses it to clear the gifcache folder.
	 */
	private static boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursive(new File(fileOrDirectory,
						children[i]));
				if (!success) {
					return false;
				}
			}
		}

		return fileOrDirectory.delete();
	}

	/**
	 * Created on the main thread, so its messages are handled there. What 1 encodes framePaths
	 * into a GIF on a worker thread and posts what 2 with the file path; what 2 closes the loading
	 * dialog, opens GifActivity with that path and finishes this screen.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					new Thread() {
						@Override
						public void run() {
							super.run();
							String gifPath = createGif("gif_" + System.currentTimeMillis(), framePaths);
							Message message = new Message();
							message.what = 2;
							message.obj = gifPath;
							resultHandler.sendMessage(message);

						}
					}.start();
					break;
				case 2:
					LoadingManager.getInstance().dismiss();
					String name = msg.obj.toString();
					Intent intent = new Intent();
					intent.putExtra("intentkey_mark", name);
					intent.setClass(SvgaImageActivity.this, GifActivity.class);
					startActivity(intent);
					finish();
					break;
			}
		}
	};

	ImageDecoder bitmapLoader = new ImageDecoder();


	/**
	 * Sends the template id as ResId; all three callbacks are empty, so neither success nor
	 * failure changes anything on screen.
	 */
	public void reportUserCount() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("ResId", templateBean.id);
		String getUri = "http://api.example/app/adduserCount.php";
		HttpMannanger.getSafeFromPost(SvgaImageActivity.this, getUri, param,
				new HttpCallBack() {

					@Override
					public void onBackListenerSuceesse(Object msg) {

					}

					@Override
					public void onBackListenerSafeNetError(Object msg) {

					}

					@Override
					public void onBackListenerFailer(Object msg) {
					}
				});

	}

	/**
	 * Encodes the whole GIF into memory first, with repeat 0 and a delay of 50 set on the encoder,
	 * then writes it to the draft folder as name.gif. Each path is decoded and passed through
	 * zoomBitmap with 0.6, and frames that come back null are skipped, so an empty list still
	 * yields a frameless file. An older file with the same name is deleted first, and the path is
	 * returned even if writing failed.
	 */
	public String createGif(String name, final List<String> list) {
		Log.i("aa", "=====createGif=====" + list.size());
		ImageDecoder bitmapLoader = new ImageDecoder();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GifEncoder encoder = new GifEncoder();
		encoder.start(baos);
		encoder.setRepeat(0);
		encoder.setDelay(50);

		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Bitmap frame = bitmapLoader.decodeSampled(list.get(i));
				Bitmap bitmap = zoomBitmap(frame, 0.6f);
				if (bitmap != null)
					encoder.addFrame(bitmap);
			}
		}
		encoder.finish();
		FileOutputStream outStream = null;
		File tmpDir = new File(App.getDraftImageDir(this));
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}

		File file = new File(App.getDraftImageDir(this) + "/" + name + ".gif");
		String path = App.getDraftImageDir(this) + "/" + name + ".gif";
		if (file.exists())
			file.delete();
		try {

			outStream = new FileOutputStream(path);
			baos.writeTo(outStream);
			baos.flush();
			outStream.flush();
			baos.close();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Warms Glide's cache for every item. For text items it also loads the template bitmap at full
	 * size and stores a fully transparent bitmap of the same size through saveBitmapToCache. It
	 * then points item.imgPath at that local file, which is what lets renderPreview's file-exists
	 * check accept text layers.
	 */
	private void preloadImages() {
		for (int i = 0; i < imageItems.size(); i++) {
			Glide.with(SvgaImageActivity.this).load(imageItems.get(i).imgPath)
					.preload();
		}

		for (final ContentItem item : textItems) {
			Glide.with(SvgaImageActivity.this).load(item.imgPath).preload();
			Glide.with(SvgaImageActivity.this).asBitmap()
					.load(item.imgPath).listener(new RequestListener<Bitmap>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model,
											Target<Bitmap> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(Bitmap resource, Object model,
											   Target<Bitmap> target, DataSource dataSource,
											   boolean isFirstResource) {
					// text layers get a blank bitmap of the template's size
					Bitmap nbp = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(),
							Bitmap.Config.ARGB_8888);
					String imgpath = saveBitmapToCache(nbp, item.imgPath);
					item.imgPath = imgpath;
					return false;
				}
			}).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
		}
	}

	/**
	 * Swaps the order: the template bitmap dst becomes the mask and the user's photo src is drawn
	 * into it. It returns null when the template bitmap is missing.
	 */
	private Bitmap overlayOrNull(Bitmap src, Bitmap dst) {
		if (dst == null)
			return null;
		else
			return overlayBitmaps(dst, src);
	}

	/**
	 * Scales so the bitmap covers the whole width by height box while keeping its aspect ratio, so
	 * one side may overflow. For example, 400x800 into 600x600 gives 0.5 < 1, so the width is set
	 * to 600 and the height to 600/400*800 = 1200. For 800x400 the ratio is 2, so the height
	 * becomes 600 and the width 1200.
	 */
	private Bitmap scaleToFit(Bitmap bmp, float width, float height) {
		if ((float) bmp.getWidth() / (float) bmp.getHeight() < width / height)
			return Bitmap.createScaledBitmap(bmp, (int) width, (int) (width
					/ (float) bmp.getWidth() * (float) bmp.getHeight()), false);
		else
			return Bitmap.createScaledBitmap(bmp, (int) (height
					/ (float) bmp.getHeight() * (float) bmp.getWidth()),
					(int) height, false);
	}

	/**
	 * Loads the template bitmap of the selected item again and masks the cropped file at path into
	 * it via overlayOrNull. saveCropResult then writes the result and refreshes the preview. The
	 * decode runs inside Glide's ready callback, so the template bitmap is known before the
	 * overlay starts.
	 */
	private void applySelectedImage(final String path) {
		Glide.with(SvgaImageActivity.this).asBitmap()
				.load(imageItems.get(selectedIndex).imgPath).listener(new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(@Nullable GlideException e, Object model,
										Target<Bitmap> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, Object model,
										   Target<Bitmap> target, DataSource dataSource,
										   boolean isFirstResource) {
				ImageDecoder bitmapLoader = new ImageDecoder();
				Bitmap bmp;
				bmp = bitmapLoader.decodeRotated(path);
				bmp = overlayOrNull(bmp, resource);

				saveCropResult(bmp);
				return false;
			}
		}).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
	}

	/**
	 * Hands the music path, both item lists and the template to MadeGifActivity, which builds the
	 * GIF from them.
	 */
	private void openMadeGif() {
		Intent intent = new Intent();
		intent.setClass(SvgaImageActivity.this, MadeGifActivity.class);
		intent.putExtra("intentkey_value_j", musicPath);
		intent.putExtra("intentkey_value_a", imageItems);
		intent.putExtra("intentkey_value_s", textItems);
		intent.putExtra("name", templateBean);
		startActivity(intent);
	}

	private void openRecorder() {
		openRecordActivity();

	}

	/**
	 * Loads a reward video; action 0 opens the GIF screen and 1 the recorder once the reward is
	 * granted. Showing only happens from onADLoad through showLoadedAd, which checks expiry first.
	 */
	private void showRewardAd(final int action) {
		rewardVideoAd = new RewardVideoAD(SvgaImageActivity.this,
				"YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {
			@Override
			public void onADLoad() {
				adLoaded = true;
				showLoadedAd();
			}

			@Override
			public void onADShow() {
				ToastShowUtil.toast(SvgaImageActivity.this, "展示完该视频，即可制作");
			}

			@Override
			public void onADExpose() {

			}

			@Override
			public void onReward(Map<String, Object> map) {
				LoadingManager.getInstance().dismiss();
				// Stores a flag under the prefix, template id and "_MP4", so checkRewardThenOpen
				// skips the ad for this template from now on.
				ConfigUtil
						.getInstance(SvgaImageActivity.this)
						.put(KeyUtil.prefix()
										+ templateBean.id
										+ "_MP4",
								true);

				// 展示完该视频，即可制作
				switch (action) {
					case 0:
						openMadeGif();
						break;

					case 1:
						openRecorder();
						break;
				}

			}

			@Override
			public void onVideoComplete() {

			}

			@Override
			public void onError(AdError adError) {
				LoadingManager.getInstance().dismiss();
				// The buttons disabled in onClick are enabled again so the user can retry after an
				// ad error.
				enableMakeButtons();
				ToastShowUtil.toast(SvgaImageActivity.this, "制作失败");

			}

			@Override
			public void onADClick() {

			}

			@Override
			public void onADClose() {

			}

			@Override
			public void onVideoCached() {
			}
		}, true);
		rewardVideoAd.loadAD();
	}

	/**
	 * The title appends the image count, so it must run after initData has filled imageItems.
	 */
	private void initRecyclerViews() {


		TextView title = (TextView) findViewById(R.id.title_textView5);
		title.setText(getString(R.string.imgs)
				+ "（" + imageItems.size()
				+ getString(R.string.piece));

		LinearLayoutManager layoutManger = new LinearLayoutManager(this);
		layoutManger.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManger);
		imageAdapter = new LocalImageAdapter();
		imageAdapter.setNewData(imageItems);
		mRecyclerView.setAdapter(imageAdapter);
		imageAdapter
				.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(BaseQuickAdapter adapter,
								  View view, int position) {
						// The list position is used as the request code, which onActivityResult
						// reads back as the index of the item to replace.
						ImageSelectorConfig.getInstance()
								.showCamera(false).maxCount(1)
								.singlePick()
								.startFor(SvgaImageActivity.this,
										position);
						selectedIndex = position;
					}
				});

		LinearLayoutManager layoutManger1 = new LinearLayoutManager(this);
		layoutManger1.setOrientation(LinearLayoutManager.HORIZONTAL);
		mTxtRecyclerView.setLayoutManager(layoutManger1);
		textAdapter = new TextItemAdapter();
		textAdapter.setNewData(textItems);
		mTxtRecyclerView.setAdapter(textAdapter);
		textAdapter
				.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(BaseQuickAdapter adapter,
								  View view, int position) {
						editTextItem(textItems.get(position));
					}
				});

	}

	/**
	 * With no "AddView_TAG" key stored, both actions open directly and no ad is involved.
	 * Otherwise the per-template reward key decides. contains only tests whether the key exists,
	 * so any stored value counts as rewarded.
	 */
	private void checkRewardThenOpen(int action) {

		if (!ConfigUtil
				.getInstance(SvgaImageActivity.this)
				.contains("AddView_TAG")) {
			switch (action) {
				case 0:
					openMadeGif();
					break;

				case 1:
					openRecorder();
					break;
			}
			return;
		}

		if (ConfigUtil
				.getInstance(SvgaImageActivity.this)
				.contains(
						KeyUtil.prefix()
								+ templateBean.id
								+ "_MP4")) {
			switch (action) {
				case 0:
					openMadeGif();
					break;

				case 1:
					openRecorder();
					break;
			}
		} else {
			showRewardDialog(action);
			return;
		}
	}

	/**
	 * The dialog cannot be dismissed by tapping outside, so the user must pick one button. Watch
	 * shows a loading dialog and starts the ad, and cancel enables the make buttons again.
	 */
	private void showRewardDialog(final int action) {
		dialogBuilder = new AlertDialog.Builder(SvgaImageActivity.this);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setTitle("提示");
		dialogBuilder.setMessage("使用该素材需要观看广告视频");
		dialogBuilder.setPositiveButton("观看", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
								int which) {
				LoadingManager.getInstance().show(SvgaImageActivity.this, "加载中...");
				showRewardAd(action);
			}
		});
		dialogBuilder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int whichButton) {
						enableMakeButtons();
						dialog.cancel();
					}
				});
		AlertDialog alert = dialogBuilder.create();
		alert.show();
		// getButton only returns the buttons after show(), so the colours are set here; failures
		// are only logged.
		try {
			alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
					Color.parseColor("#666666"));
			alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
					ContextCompat.getColor(SvgaImageActivity.this, R.color.colorPrimary));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set only by renderPreview, so save, GIF and video stay blocked until the user has replaced
	 * an image or edited a text at least once.
	 */
	public boolean resourceReady = false;

	/**
	 * Parses the template URL again and builds a dynamic entity holding the user's content, keyed
	 * by each item's layer name. Image items with a localimgPath get their decoded,
	 * rotation-corrected bitmap. If any of them decodes to null, the callback returns and the
	 * preview that was on screen stays.
	 */
	private void renderPreview() {
		resourceReady = true;
		svgaView.setLoops(0);
		SVGAParser parser = new SVGAParser(this);
		try {
			parser.parse(new URL(templateBean.respath), new SVGAParser.ParseCompletion() {
				@Override
				public void onComplete(SVGAVideoEntity videoItem) {
					SVGADynamicEntity dynamicItem = new SVGADynamicEntity();

					try {

						Bitmap bitmap;
						for (int i = 0; i < imageItems.size(); i++) {
							if (!TextUtils.isEmpty(imageItems.get(i).localimgPath)) {

								bitmap = new ImageDecoder().decodeRotated(imageItems.get(i).localimgPath);
								if(bitmap==null){
									return;
								}
								dynamicItem.setDynamicImage(bitmap, imageItems.get(i).name);
							}
						}
						// Text items are used only once preloadImages has replaced imgPath with an
						// existing cached file. The blank bitmap becomes the layer image, and the
						// text is then drawn over it with its own paint.
						for (int i = 0; i < textItems.size(); i++) {
							String path = textItems.get(i).imgPath;
							if (!TextUtils.isEmpty(path) && new File(path).exists()) {

								bitmap = new ImageDecoder().decodeRotated(path);
								if (bitmap != null) {

									dynamicItem.setDynamicImage(bitmap, textItems.get(i).name);
									TextPaint textPaint = new TextPaint();
									if (textItems.get(i).size == 0) {
										textPaint.setTextSize(defaultSize);
									} else {
										textPaint.setTextSize(textItems.get(i).size);
									}
									// Colours are accepted with or without a leading '#', so
									// "ff0000" and "#ff0000" give the same red. A value that fails
									// to parse falls back to R.color.tran, and an empty value
									// keeps the paint's default colour.
									if (!TextUtils.isEmpty(textItems.get(i).color)) {
										if (!textItems.get(i).color.startsWith("#")) {
											try {
												textPaint.setColor(Color.parseColor("#" + textItems.get(i).color));
											} catch (Exception e) {
												e.printStackTrace();
												textPaint.setColor(ContextCompat.getColor(SvgaImageActivity.this, R.color.tran));
											}
										} else {
											try {
												textPaint.setColor(Color.parseColor(textItems.get(i).color));
											} catch (Exception e) {
												e.printStackTrace();
												textPaint.setColor(ContextCompat.getColor(SvgaImageActivity.this, R.color.tran));
											}
										}
									}
									dynamicItem.setDynamicText(textItems.get(i).text, textPaint, textItems.get(i).name);
								}
							}
						}

						SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);

						svgaView.setImageDrawable(drawable);
						svgaView.startAnimation();
						playView.setVisibility(View.GONE);

					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showRes(SvgaImageActivity.this, R.string.loadfaile, 1);
							}
						});

					}
				}

				@Override
				public void onError() {
					ToastUtil.showRes(SvgaImageActivity.this, R.string.loadfaile, 1);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays the template with an empty dynamic entity, so no user content appears and
	 * resourceReady stays false. The drawable is applied on the UI thread, and the loading dialog
	 * is closed on both success and error. btnLoad calls it again to retry.
	 */
	private void loadSvgaPreview() {
		LoadingManager.getInstance().show(SvgaImageActivity.this, "");
		SVGAParser parser = new SVGAParser(this);
		try {
			parser.parse(new URL(templateBean.respath), new SVGAParser.ParseCompletion() {
				@Override
				public void onComplete(SVGAVideoEntity videoItem) {
					Log.i("aa", "onComplete=======" + videoItem.getFPS());
					SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
					final SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							svgaView.setImageDrawable(drawable);
							svgaView.startAnimation();
							playView.setVisibility(View.GONE);
							LoadingManager.getInstance().dismiss();
						}
					});
				}

				@Override
				public void onError() {
					LoadingManager.getInstance().dismiss();
					ToastUtil.show(SvgaImageActivity.this, "加载失败", Toast.LENGTH_LONG);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After the dialog reports a change, the list is redrawn and renderPreview shows the new text.
	 */
	private void editTextItem(final ContentItem item) {
		final EditDialog editDialog = new EditDialog(SvgaImageActivity.this);
		editDialog.show();
		editDialog.bindItem(item, new ResultCallback() {

			@Override
			public void onResult(Object s) {
				textAdapter.notifyDataSetChanged();
				renderPreview();
			}
		});
	}

	/**
	 * Shows the ad only if it has loaded, has not been shown yet and has not expired. For example,
	 * with expiry at 50000 and the clock at 49500, 49500 < 49000 is false, so nothing is shown.
	 */
	private void showLoadedAd() {
		if (!adLoaded || rewardVideoAd == null) {
			LogUtil.LogInfo("jzj", "成功加载广告后再进行广告展示！");
			return;
		}
		if (rewardVideoAd.hasShown()) {
			LogUtil.LogInfo("jzj", "此条广告已经展示过，请再次请求广告后进行广告展示！");
			return;
		}
		long delta = 1000;
		// leave a margin of one second before the ad expires
		if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
			rewardVideoAd.showAD();
		} else {
			LogUtil.LogInfo("jzj", "激励视频广告已过期，请再次请求广告后进行广告展示！");
		}
	}

	private void startViewAnimation(View view) {
		view.startAnimation(musicAnimation);
	}

	@Override
	public void initExtras() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.acitvity_svga_img;
	}

	/**
	 * Order matters: templateBean must be read before the report and item split, and the lists
	 * must be filled before loadSvgaPreview, initRecyclerViews and preloadImages read them.
	 */
	@Override
	public void initData() {
		App.setTransparentStatusBar(SvgaImageActivity.this);
		// Empties the gifcache temp folder so frames from an earlier session are not picked up.
		deleteRecursive(new File(App.getTempFileDir(SvgaImageActivity.this) + "/gifcache/"));
		templateBean = (WallpaperItem) getIntent().getSerializableExtra("name");
		previewImage = findViewById(R.id.iv_mask);
		findViewById(R.id.iv_back).setOnClickListener(this);

		findViewById(R.id.save_textView2).setOnClickListener(this);
		findViewById(R.id.save_textView2).setVisibility(View.VISIBLE);
		findViewById(R.id.made_gif_textView3).setVisibility(View.VISIBLE);
		findViewById(R.id.made_gif_textView3).setOnClickListener(this);
		findViewById(R.id.make_video_textView4).setOnClickListener(this);
		relayoutView = (XRelayoutView) findViewById(R.id.raltiveLayout);
		svgaView = (XSvgaView) findViewById(R.id.svgaView);
		svgaView.setScaleType(ImageView.ScaleType.FIT_XY);
		svgaView.setLayerType(View.LAYER_TYPE_NONE, null);
		reportUserCount();
		for (ContentItem item : templateBean.imgName.arr) {
			if (item.type == 1) {
				textItems.add(item);
			} else {
				imageItems.add(item);
				Glide.with(SvgaImageActivity.this).load(item.imgPath)
						.preload();
			}
		}
		loadSvgaPreview();
		initRecyclerViews();
		backView.setVisibility(View.VISIBLE);
		titleView.setText(templateBean.name);

		musicAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_anim);
		LinearInterpolator lin = new LinearInterpolator();
		musicAnimation.setInterpolator(lin);
		startViewAnimation(musicview);
		preloadImages();
		// The text editing area is shown only when the template has at least one text layer.
		if (textItems.size() == 0) {
			txtLayout.setVisibility(View.GONE);
		} else {
			txtLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Save, GIF and video all wait for resourceReady, while back, retry and music work at any
	 * time.
	 */
	@Override
	@OnClick
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.save_textView2: {
				if (resourceReady) {
					saveView(relayoutView);
				} else {
					ToastUtil.showRes(SvgaImageActivity.this, R.string.please_wait, 1);
				}
				break;
			}
			case R.id.made_gif_textView3: {
				if (resourceReady) {
					// Both buttons are disabled before the reward check so a second tap cannot
					// open the next screen twice; onResume, a cancelled reward dialog and a failed
					// ad enable them again.
					v.setEnabled(false);
					findViewById(R.id.save_textView2).setEnabled(false);
					checkRewardThenOpen(0);
				} else {
					ToastUtil.showRes(SvgaImageActivity.this, R.string.please_wait, 1);
				}
				break;
			}
			// This action does not disable the buttons before the reward check, unlike the GIF
			// action.
			case R.id.make_video_textView4:
				if (resourceReady) {
					checkRewardThenOpen(1);
				} else {
					ToastUtil.showRes(SvgaImageActivity.this, R.string.please_wait, 1);
				}
				break;
			case R.id.btnLoad:
				v.setVisibility(View.GONE);
				loadSvgaPreview();
				break;
			case R.id.music_layout:
				Intent in = new Intent();
				in.setClass(SvgaImageActivity.this, SdcardMusicActivity.class);
				// Request code 10021 is matched in onActivityResult, which expects result code 1
				// from the music screen.
				startActivityForResult(in, 10021);
				break;
			case R.id.delMusic_imageview:
				musicLayout.setVisibility(View.GONE);
				// An empty string, not null, marks that no music is chosen; it is passed on as-is
				// to the GIF and record screens.
				musicPath = "";
				break;
			default:
				break;
		}
	}

	/**
	 * Enables the make buttons again each time the screen returns to the front, for example after
	 * the GIF screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		enableMakeButtons();
	}

	private void enableMakeButtons() {
		findViewById(R.id.made_gif_textView3).setEnabled(true);
		findViewById(R.id.save_textView2).setEnabled(true);
	}

	/**
	 * Codes from 0 up to imageItems.size() are read as picker results for that item index, so the
	 * fixed codes 999, 1000 and 10021 are only reached while the template has fewer image items
	 * than those values.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode <= imageItems.size()) {
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				List<Image> pathList = data
						.getParcelableArrayListExtra("select_result");
				cropImageAt(pathList.get(0).uri, requestCode);
				loadInto(pathList.get(0).uri, previewImage, defaultSize);
			}
		} else {
			// Code 999 always replaces the first image item.
			if (requestCode == 999) {// img
				Log.i("aa", "===========ImgRequestCode========");
				if (resultCode == RESULT_OK) {
					@SuppressWarnings("unchecked")
					List<Image> pathList = data
							.getParcelableArrayListExtra("select_result");
					cropImageAt(pathList.get(0).uri, 0);
					loadInto(pathList.get(0).uri, previewImage, defaultSize);
				}
			} else if (requestCode == 1000) {
				if (data != null) {
					Log.i("aa", "start======startScreenRecord========");
					final String imgpath = data.getStringExtra("image-path");
					LoadingManager.getInstance().show(SvgaImageActivity.this, "...");
					applySelectedImage(imgpath);
				}
			} else if (requestCode == 10021) {
				// The music screen reports success with result code 1; "name" holds the file path
				// and "intentkey_value" the display name.
				if (resultCode == 1) {
					musicPath = data.getStringExtra("name");
					String musicName = data.getStringExtra("intentkey_value");
					this.musicName.setText(musicName);
					musicLayout.setVisibility(View.VISIBLE);
				}
			}


		}
	}

	private void openRecordActivity() {
		Intent in = new Intent();
		in.setClass(SvgaImageActivity.this, RecodeActivity.class);
		in.putExtra("intentkey_value_j", musicPath);
		in.putExtra("intentkey_value_a", imageItems);
		in.putExtra("intentkey_value_s", textItems);
		in.putExtra("name", templateBean);
		startActivity(in);

	}

	/**
	 * The cache file name is derived from imgUrl through CacheUtil.encodeFileName, so the same URL
	 * maps to the same file. When that file already exists its path is returned, nothing is
	 * written and the bitmap is not recycled. Otherwise the bitmap is written as PNG and then
	 * recycled, so callers must not use it afterwards. The path is returned even if the write
	 * failed.
	 */
	public String saveBitmapToCache(final Bitmap bitmap, String imgUrl) {
		FileOutputStream out = null;
		File tmpDir = new File(App.getTempFileDir(SvgaImageActivity.this));
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		File file = new File(tmpDir, CacheUtil.encodeFileName(imgUrl));
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); // 把数据写入文件
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}


	/**
	 * Loads the template's own bitmap for the item at index only to learn its size. The crop
	 * screen is then opened with that width and height as aspect values, so a 300x400 layer gives
	 * a 3:4 crop. The loading dialog opened here is closed once runAsync reports back.
	 */
	public void cropImageAt(final Uri uri, int index) {

		LoadingManager.getInstance().show(SvgaImageActivity.this, "...");
		Log.i("aa", imageItems.get(index).imgPath + "=====img");
		Glide.with(SvgaImageActivity.this).asBitmap()
				.load(imageItems.get(index).imgPath).listener(new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(@Nullable GlideException e, Object model,
										Target<Bitmap> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, Object model,
										   Target<Bitmap> target, DataSource dataSource,
										   boolean isFirstResource) {
				Log.i("aa", resource.getWidth() + "========" + resource.getHeight());
				imageWidth = resource.getWidth();
				imageHeight = resource.getHeight();
				runAsync("", new ResultCallback() {
					@Override
					public void onResult(Object s) {

						LoadingManager.getInstance().dismiss();
						Intent intent = new Intent();
						intent.setClass(SvgaImageActivity.this, CropImgActivity.class);
						intent.putExtra("image-path", uri);
						intent.putExtra("scale", true);
						intent.putExtra("aspectX", imageWidth);
						intent.putExtra("aspectY", imageHeight);
						startActivityForResult(intent, 1000);
					}
				});
				return false;
			}
		}).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
	}

	/**
	 * Writes the masked bitmap as a timestamped PNG in the external cache's "cache" folder, then
	 * recycles it. When runAsync reports back, the returned string becomes the selected item's
	 * localimgPath, and renderPreview picks it up.
	 */
	public void saveCropResult(Bitmap bmp) {
		File file = new File(SvgaImageActivity.this.getExternalCacheDir(), "cache");
		if (!file.exists()) {
			file.mkdir();
		}
		String name = System.currentTimeMillis() + "croptest.png";
		File files = new File(file, name);
		if (files.exists()) {
			files.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(files);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out); // 把数据写入文件
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bmp.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		runAsync(files.getAbsolutePath(), new ResultCallback() {
			@Override
			public void onResult(Object s) {
				LoadingManager.getInstance().dismiss();
				imageItems.get(selectedIndex).localimgPath = s.toString();
				imageAdapter.notifyDataSetChanged();
				renderPreview();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			blurProcessor = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Consumes the back key so the default back handling does not run; iv_back is the button that
	 * closes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Captures the view on a worker thread and saves it as a JPEG, then opens GifActivity with the
	 * file path, while this screen stays open. If captureView returns null, the thread ends
	 * silently. An IOException from saveJpeg is only logged.
	 */
	public void saveView(final View view) {
		Thread mThread = new Thread() {

			@Override
			public void run() {
				final Bitmap viewBitmap = captureView(view);
				if (viewBitmap == null) {
					return;
				}
				try {
					runAsync(saveJpeg(viewBitmap), new ResultCallback() {
						@Override
						public void onResult(Object s) {
							String name = s.toString();
							Intent intent = new Intent();
							intent.putExtra("intentkey_mark", name);
							intent.setClass(SvgaImageActivity.this, GifActivity.class);
							startActivity(intent);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
				super.run();
			}
		};
		mThread.start();
	}

	/**
	 * The source keeps its size, and the overlay is scaled to cover it and then centred, so
	 * offsets go negative where it overflows. For a 300x400 source and an 800x600 photo, the ratio
	 * 1.33 ≥ 0.75 makes the photo 533x400, which gives start_x = (300-533)/2 = -116 and start_y =
	 * 0, so both sides are cut off equally.
	 */
	public Bitmap overlayBitmaps(Bitmap source,
								 Bitmap overlayBmp) {
		Bitmap sourceConv = scaleToFit(source, source.getWidth(),
				source.getHeight());
		overlayBmp = scaleToFit(overlayBmp, sourceConv.getWidth(),
				sourceConv.getHeight());
		int start_x = (sourceConv.getWidth() - overlayBmp.getWidth()) / 2;
		int start_y = (sourceConv.getHeight() - overlayBmp.getHeight()) / 2;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(sourceConv.getWidth(),
				sourceConv.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(target);
		c.drawBitmap(sourceConv, 0, 0, paint);
		// keep only the overlay pixels that fall inside the source's opaque area
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(overlayBmp, start_x, start_y, paint);
		return target;
	}

	/**
	 * Names the file by the current time in the draft folder and writes it at JPEG quality 60,
	 * then recycles the bitmap. createNewFile throws when the folder is missing, and that
	 * exception reaches saveView's catch.
	 */
	public String saveJpeg(final Bitmap viewBitmap) throws IOException {
		File jpegFile = new File(App.getDraftImageDir(this) + "/"
				+ System.currentTimeMillis() + ".jpg");
		jpegFile.createNewFile();
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(jpegFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		viewBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fout);
		try {
			fout.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			viewBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jpegFile.getAbsolutePath();
	}

	/**
	 * Set in onADLoad and checked by showLoadedAd before the ad is shown.
	 */
	boolean adLoaded = false;
	/**
	 * Paths of the frame images that resultHandler's message 1 encodes into a GIF.
	 */
	List<String> framePaths = new ArrayList<String>();

}
