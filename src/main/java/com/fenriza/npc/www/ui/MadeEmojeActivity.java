/*
 * Lets the user compose an image from a draggable text and a background, then saves it as a PNG
 * and opens a preview screen. The text comes from the "intentkey_mark" extra. The background comes
 * from a downloaded catalog, the camera or the gallery. Categories are fetched once, cached by URL
 * through CacheUtil, and become both a horizontal tab strip and one pager fragment each. A
 * fragment's item choice comes back through onItemAction, which fills the second horizontal list.
 * Camera, gallery and list picks all end in showImage, and saving moves from a capture on the main
 * thread to a worker-thread file write to captureHandler, which starts the preview.
 */
package com.fenriza.npc.www.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.view.MoveTextView;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.BitmapGridAdapter;
import com.fenriza.npc.www.adapter.FragmentTabAdapter;
import com.fenriza.npc.www.adapter.TypeTabAdapter;
import com.fenriza.npc.www.bean.CategoryInfo;
import com.fenriza.npc.www.bean.WallpaperInfo;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.callback.ItemActionCallback;
import com.fenriza.npc.www.db.DbHelper;
import com.fenriza.npc.www.dialog.ActionSheetDialog;
import com.fenriza.npc.www.fragment.PlaceholderFragment;
import com.fenriza.npc.www.fragment.TypeListFragment;
import com.fenriza.npc.www.view.HorizontalListView;
import com.fenriza.npc.www.view.MyViewpage;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MadeEmojeActivity extends FragmentActivity implements View.OnClickListener,ItemActionCallback{
	
 
	/**
	 * Pager pages in tab order: one TypeListFragment per category, then a trailing
	 * PlaceholderFragment; filled only by setupTypes.
	 */
	private ArrayList<Fragment> fragments;
	private MyViewpage viewPager;
	private FragmentTabAdapter pagerAdapter;
	private TypeTabAdapter typeAdapter;
	private ImageView toggleIcon;
	private LinearLayout panelLayout;
	private LinearLayout previewContainer;
	private AbsoluteLayout canvasLayout;
	private RelativeLayout backgroundLayout;
	private ImageView previewImage;
	/**
	 * Target file of the last camera request; onActivityResult reads it back because the camera
	 * writes into this file instead of returning image data.
	 */
	private File photoFile;
	private HorizontalListView categoryList;
	private MoveTextView moveTextView;
	/**
	 * Colour slot passed to moveTextView; onClick keeps it in the range 0 to 4.
	 */
	private int colorIndex;
	private HorizontalListView emojiList;
	/**
	 * Its backing list is cleared and refilled in place by loadEmojis, so the adapter must keep
	 * the same list instance.
	 */
	BitmapGridAdapter emojiAdapter;
	
	Typeface typeface;
    
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String emojStr="";
		if(getIntent().hasExtra("intentkey_mark")){
			emojStr=   getIntent().getStringExtra("intentkey_mark");
		}
		
		Log.i("aa", emojStr);
		DbHelper.getReadableDatabase(this);
		// Creates img_cache up front, so the createNewFile call in saveBitmap finds its parent
		// directory.
		ensureCacheDir();
		// 软键盘弹出时平移窗口
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 设置透明通知栏/导航栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is set after the no-title request above, because window features must be
		// requested before content is added.
		setContentView(R.layout.activity_madeemoje);
		viewPager = (MyViewpage) findViewById(R.id.main_viewpage);
		fragments = new ArrayList<Fragment>();
		toggleIcon = (ImageView) findViewById(R.id.toggle_panel);
		panelLayout = (LinearLayout) findViewById(R.id.ll_panel);
		
		findViewById(R.id.save_emoji).setOnClickListener(this);
		findViewById(R.id.toggle_panel).setOnClickListener(this);
		findViewById(R.id.change_color).setOnClickListener(this);
		findViewById(R.id.change_size).setOnClickListener(this);
		findViewById(R.id.change_bg).setOnClickListener(this);
		findViewById(R.id.publish).setOnClickListener(this);
		previewContainer = (LinearLayout) findViewById(R.id.preview_container);
		canvasLayout = (AbsoluteLayout) findViewById(R.id.canvas_layout);
		backgroundLayout = (RelativeLayout) findViewById(R.id.relLayoutScr);
		previewImage = (ImageView) findViewById(R.id.preview_image);
		categoryList = (HorizontalListView) findViewById(R.id.type_list);

		// A cache hit builds the tabs synchronously, so categoryList and viewPager must already be
		// looked up at this point.
		loadTypes();
		
		moveTextView = (MoveTextView) findViewById(R.id.moveTextView);
		
		typeface= Typeface.createFromAsset(getAssets(),"fonts/yingbixingshu.TTF");
		
		// Html.fromHtml(...).toString() strips any markup, so only plain text is drawn; with no
		// extra the text is the empty string.
		moveTextView.initText(null, 5f, 50f,Html.fromHtml(emojStr).toString(), Color.WHITE, 30f,0f,
				typeface);
		
		emojiList = (HorizontalListView) findViewById(R.id.emoji_list);
		emojiAdapter = new BitmapGridAdapter();
		emojiAdapter.setCallback(this);

		// Starts with an empty list so loadEmojis can clear and addAll into getData() without a
		// null check.
		emojiAdapter.setData(new ArrayList<WallpaperItem>());
		emojiList.setAdapter(emojiAdapter);
		
		emojiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Builds the full image address from the tapped item's imgpath plus a fixed query
				// carrying width 1080 and height 1920.
				String path = "http://rs7.maker.example/" + emojiAdapter.getData().get(position).imgpath
						+ "?imageView2/1/w/1080/h/1920";
				showImage(path);
				
			}
		});
		
		moveTextView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Log.i("aa","====txt onclick");

			}
		});
		
		findViewById(R.id.back).setOnClickListener(this);

	}
	
	/**
	 * Serves a cached category list with no network call; only a cache miss triggers the request.
	 * The request URL ends in "true", but both the cache read and the cache write use the shorter
	 * key, so the two stay consistent.
	 */
	private void  loadTypes() {


		// 已缓存
		if (CacheUtil.isCached(MadeEmojeActivity.this, "http://app.maker.example/riddle_control/getType.php?isdisplay=")) {
			// 获取缓存数据
			String json = CacheUtil.readCache(MadeEmojeActivity.this, "http://app.maker.example/riddle_control/getType.php?isdisplay=");
			try {
				// Parse errors are only printed, and then no tabs are built.
				List<CategoryInfo> datas = JSON.parseArray(json, CategoryInfo.class);
				setupTypes(datas);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		HttpMannanger.getSafeHttp(MadeEmojeActivity.this, "http://app.maker.example/riddle_control/getType.php?isdisplay=true", new HttpCallBack() {
			// 数据请求成功
			@Override
			public void onBackListenerSuceesse(Object obj) {

				try {

					List<CategoryInfo> datas = JSON.parseArray(obj.toString(), CategoryInfo.class);

					// A null or empty answer shows a toast and is neither shown nor cached, so the
					// next launch asks the server again.
					if (datas == null || datas.size() == 0) {
						ToastUtil.show(MadeEmojeActivity.this, R.string.no_network, Toast.LENGTH_LONG);
						return;
					}

					setupTypes(datas);

					// The cache is written only after setupTypes has consumed the data without
					// throwing.
					CacheUtil.writeCache(MadeEmojeActivity.this, obj.toString(), "http://app.maker.example/riddle_control/getType.php?isdisplay=");

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// 数据请求失败
			@Override
			public void onBackListenerSafeNetError(Object obj) {
            
			}

			// 数据请求失败
			@Override
			public void onBackListenerFailer(Object obj) {
                
			}

		});

	
	}
	
	/**
	 * Loads the items of one category, cached per listId. A cache hit returns early, so a stored
	 * list is never refreshed here.
	 */
	private void loadEmojis(WallpaperInfo wallpaperInfo){
		if (CacheUtil.isCached(MadeEmojeActivity.this, "http://app.maker.example/riddle_control/getInfos.php?pid=" + wallpaperInfo.listId)) {
			// 获取缓存数据
			String json = CacheUtil.readCache(MadeEmojeActivity.this, "http://app.maker.example/riddle_control/getInfos.php?pid=" + wallpaperInfo.listId);
			
			try {
				List<WallpaperItem> datas = JSON.parseArray(json, WallpaperItem.class);
				// Replaces the adapter's own list contents instead of setting a new list, then
				// notifies so the strip redraws.
				emojiAdapter.getData().clear();
				emojiAdapter.getData().addAll(datas);
				emojiAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		HttpMannanger.getSafeHttp(MadeEmojeActivity.this, "http://app.maker.example/riddle_control/getInfos.php?pid=" + wallpaperInfo.listId,
				new HttpCallBack() {
					// 数据请求成功
					@Override
					public void onBackListenerSuceesse(Object obj) {


						try {

							List<WallpaperItem> datas = JSON.parseArray(obj.toString(), WallpaperItem.class);
							emojiAdapter.getData().clear();
							emojiAdapter.getData().addAll(datas);
							CacheUtil.writeCache(MadeEmojeActivity.this, obj.toString(),
									"http://app.maker.example/riddle_control/getInfos.php?pid=" + wallpaperInfo.listId);
							emojiAdapter.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
							// Any parse or cache failure is reported as a network problem.
							ToastUtil.show(MadeEmojeActivity.this, R.string.no_network, Toast.LENGTH_LONG);
						}

					}

					// 数据请求失败
					@Override
					public void onBackListenerSafeNetError(Object obj) {
                
					}

					// 数据请求失败
					@Override
					public void onBackListenerFailer(Object obj) {

					}

				});
	}
	
	/**
	 * Not cancelable by back or by an outside touch, so the user has to choose camera or gallery.
	 */
	private void showPickDialog(){
			new ActionSheetDialog(this).init().setCancelable(false).setCanceledOnTouchOutside(false)
					.addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						public void onClick(int which) {
							takePhoto();
						}
					}).addSheetItem(getString(R.string.gallery), ActionSheetDialog.SheetColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						public void onClick(int which) {
							pickImage();
						}
					}).show();
	}
/**
 * Runs on the main thread; message 2 carries the saved PNG path from the worker in onClick and
 * opens PreVeiwActivity with it under "intentkey_value".
 */
private Handler captureHandler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==2){
			Intent intent=new Intent();
			intent.putExtra("intentkey_value",msg.obj.toString());
			intent.setClass(MadeEmojeActivity.this,PreVeiwActivity.class);
			startActivityForResult(intent,10086);			
		}
	}
};
	
	
	/**
	 * Renders a view to a new bitmap. It drops any old drawing cache, re-measures the view at
	 * exactly its current size, lays it out at the origin and builds a fresh cache. The cache is
	 * then copied, so the returned bitmap is not the view's own cache.
	 */
	private Bitmap captureView(View v){
		v.destroyDrawingCache();
		v.setDrawingCacheEnabled(false);
		
		v.measure(View.MeasureSpec.makeMeasureSpec(
				v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(
						v.getHeight(), View.MeasureSpec.EXACTLY));
		
		// Assign size and position to the view and all of its descendants
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		
		v.buildDrawingCache();
	
		Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
		
		return bitmap;
	}
	
	
	/**
	 * Hands a file path to imageHandler (what 0), so showImage runs on the main thread that
	 * created the handler.
	 */
	private void sendImageFile(File imgFile) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = imgFile.getAbsolutePath();
		imageHandler.sendMessage(msg);
	}
	
	/**
	 * Builds one fragment per category in list order, so a tab's position equals its pager
	 * position. The placeholder is added even for a null or empty list, so the pager always gets
	 * at least one page.
	 */
	private void setupTypes(List<CategoryInfo> typeList) {
	
		
		if (typeList!=null && typeList.size() != 0) {
			for (CategoryInfo typeInfo : typeList) {
				TypeListFragment typeFragment = new TypeListFragment();
				typeFragment.setListener(this);
				typeFragment.setTypeId(typeInfo.type);
				fragments.add(typeFragment);
			}
			typeAdapter = new TypeTabAdapter();
			typeAdapter.setItemActionCallback(this);
			typeAdapter.setData(typeList);
			categoryList.setAdapter(typeAdapter);
		
			categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Moves the pager and the tab highlight together, so they stay on the same
					// index.
					viewPager.setCurrentItem(position);
					typeAdapter.setSelectedPosition(position);
					typeAdapter.notifyDataSetChanged();
					
				}
			});
		}
		fragments.add(new PlaceholderFragment());
		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

	}
	
/**
 * Replaces the preview with a freshly inflated item view. The same path is also loaded into the
 * background layout. The path is either a catalog URL or a local file path from imageHandler.
 */
private void showImage(String path) {
	previewContainer.removeAllViews();
	View imageItemView = getLayoutInflater().inflate(R.layout.view_image_item, null);
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
	previewContainer.addView(imageItemView, params);
	final ImageView wallpaperImageView = (ImageView) imageItemView.findViewById(R.id.preview_image);
	wallpaperImageView.setVisibility(View.VISIBLE);
	FinalBitmap.create(this).display(wallpaperImageView, path);
	FinalBitmap.create(this).display(backgroundLayout, path);
}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Save and publish share one path: capture the canvas, write it to a file, then open the
		// preview.
		case R.id.save_emoji:
		case R.id.publish:
		
		Intent intent=new Intent();

		Log.i("aa","ssssss");
		// The capture touches views, so it stays on the main thread; only the PNG encoding and
		// file writing move to the worker thread below.
		final Bitmap bitmap=captureView(canvasLayout);
		
		new Thread(){
			public void run() {
				String imagePath;
				try {
					// The fixed name "test" means every save overwrites the previous file.
					imagePath = saveBitmap("test",bitmap);
					Message msg=new Message();
					msg.what=2;
					msg.obj=imagePath;
					
					// A failed write is only printed and sends no message, so no preview opens.
					captureHandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();

				
			break;
		case R.id.back:
			finish();
			break;
		case R.id.change_bg:
			showPickDialog();
			break;
		case R.id.change_color:
			// Cycles the colour slot, for example 4 becomes 5, which wraps to 0.
			colorIndex++;
			if(colorIndex==5){
				colorIndex=0;
			}
			moveTextView.setTextViewColor(colorIndex);
			break;
		case R.id.toggle_panel:
			// Shows or hides the panel and swaps the toggle icon to match.
			if (panelLayout.getVisibility() == View.GONE) {
				panelLayout.setVisibility(View.VISIBLE);
				toggleIcon.setImageResource(R.mipmap.btn_keyboard_key);
			} else {
				panelLayout.setVisibility(View.GONE);
				toggleIcon.setImageResource(R.mipmap.sym_keyboard_expand_holo_dark);
			}
			break;

		default:
			break;
		}
	}
	
	protected void takePhoto() {// 该函数调用系统照相机进行拍照
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(MadeEmojeActivity.this, R.string.sdcard_not_ready, Toast.LENGTH_SHORT).show();
			return;
		}
		// Captured photos go to a "myImage" folder on external storage, created if missing.
		File sdcard = new File(Environment.getExternalStorageDirectory().getPath() + "/myImage/");
		if (!sdcard.exists() && !sdcard.isDirectory()) {
			sdcard.mkdirs();
		}
		// A millisecond timestamp name gives each shot its own file.
		String cameraPath = sdcard.getPath() + "/" + System.currentTimeMillis() + ".jpg";
		photoFile = new File(cameraPath);
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera gets a FileProvider content URI with authority packageName + ".fileprovider",
		// which must match a provider declared with that authority.
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
		startActivityForResult(getImageByCamera, CAMERA_WITH_DATA);
	}
	
	protected void pickImage() {
		Intent intent = null;
		// Below API 19 it uses a GET_CONTENT chooser limited to images; otherwise it picks
		// directly from the external image store.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, MY_IMAGE);
	}
	
	/**
	 * Resolves a picked URI to a file path through the DATA column. When the query returns no
	 * cursor, the URI's own path is tried as a file. A null path and the literal text "null" are
	 * both treated as failure.
	 */
	protected void handleImageUri(Uri mImageCaptureUri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(mImageCaptureUri, filePathColumn, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			String imgPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			cursor.close();
			if (imgPath == null || imgPath.equals("null")) {
				Toast toast = Toast.makeText(MadeEmojeActivity.this, R.string.pick_image_fail, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			Log.i("aa",imgPath+"===========");
			sendImageFile(new File(imgPath));
		} else {
			File file = new File(mImageCaptureUri.getPath());
			Log.i("aa",mImageCaptureUri.getPath()+"===========");
			if (!file.exists()) {
				Toast toast = Toast.makeText(MadeEmojeActivity.this, R.string.pick_image_fail, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} else {
				sendImageFile(file);
			}
		}
	}
	/**
	 * Request codes that onActivityResult uses to tell the results apart.
	 */
	private static final int MY_IMAGE = 10;
	private static final int CAMERA_WITH_DATA = 9;
	private static final int CAMERA_CROP_DATA = 11;
	
	/**
	 * Field-initialised during construction, so it is bound to the main looper; only what 0 (a
	 * file path) is handled.
	 */
	Handler imageHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 
			super.handleMessage(msg);
			if(msg.what==0){
				Log.i("aa",msg.obj.toString()+"==================");
					showImage(msg.obj.toString());			
			}
		}
	};


	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // The camera returns no data here; the existence check on photoFile decides whether an
         // image was actually written, since resultCode is not consulted.
         if (requestCode == CAMERA_WITH_DATA) {
			if (photoFile != null) {
				if (photoFile.exists()) {
					sendImageFile(photoFile);
				}
			}
		} else if (requestCode == MY_IMAGE) {
			if (data != null){
				Uri uri = data.getData();
				if (uri != null) {
					handleImageUri(uri);
				}
			}
			
		} else if (requestCode == CAMERA_CROP_DATA) {
			try {
				Bitmap bitmap = data.getExtras().getParcelable("data");
				previewImage.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (requestCode==10087&&resultCode==10) {
		      byte[] bis = data.getByteArrayExtra("intentkey_mark");
				Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length); 
				previewImage.setImageBitmap(bitmap);
		      
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
	/**
	 * A callback from the category fragments and tabs; actionType is ignored, and any call reveals
	 * the item strip and loads that category.
	 */
	@Override
	public void onItemAction(WallpaperInfo wallpaperInfo, int actionType) {
		emojiList.setVisibility(View.VISIBLE);
		loadEmojis(wallpaperInfo);
		 
	}
	
	/**
	 * Time of the last back press that was swallowed, used for the two-press exit.
	 */
	public long lastBackPressTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first press, or one more than 2800 ms after the last, only records the time. For
		// example, presses at 10000 and 11500 give a gap of 1500, so the second press finishes the
		// activity. The method returns true for every key, so none reaches default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long stamp = System.currentTimeMillis();
			long dTime = stamp - lastBackPressTime;
			if (dTime > 2800) {
				lastBackPressTime = stamp;
				return true;
			} else {
				finish();
			}
		}
		return true;
	}
	/**
	 * Writes the bitmap as PNG to img_cache/<name>.png under the external cache, deleting any old
	 * file first, and returns its absolute path. The quality of 50 has no effect, because PNG is
	 * lossless.
	 */
	public String saveBitmap(String bitmapName,Bitmap bitmap) throws IOException {

		File file = new File(this.getExternalCacheDir() + "/img_cache/"+bitmapName+".png");
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();	
		FileOutputStream out=null;
		try {
			 out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);

		try {
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return file.getAbsolutePath();
	}
    /**
     * Returns the img_cache directory; mkdirs does nothing when it already exists.
     */
    public File ensureCacheDir(){
    	File file = new File(this.getExternalCacheDir() + "/img_cache");
		file.mkdirs();
    	return file;
    }
}
