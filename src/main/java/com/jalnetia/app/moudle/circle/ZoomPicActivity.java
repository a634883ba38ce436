package com.jalnetia.app.moudle.circle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.ImageFileUtil;
import com.jalnetia.app.util.StorageUtils;
import com.obratra.baselib.view.ActivityStack;
import com.niubang.app.R;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomPicActivity extends Activity {
	private PhotoView photoView;
	private String imageUrl;
	/**
	 * True only for remote images, so local images are never offered for saving.
	 */
	private boolean isRemote=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(this);
		setContentView(R.layout.activity_zoom_layout);
		imageUrl=getIntent().getStringExtra("value");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
	}
	private void initView() {
		photoView = (PhotoView) findViewById(R.id.zoom);
		if(null != imageUrl){
			if (imageUrl.startsWith("localfile@shop.example")) {
				String uri = imageUrl.split("localfile@shop.example")[1];
				if (null != uri) {
					// The bitmap is decoded synchronously on the main thread.
					Bitmap bitmap =CommonUtils.loadBitmapFromUri(Uri.parse(uri), this);
					photoView.setImageBitmap(bitmap);
				}
			}
			else {
				isRemote=true;
				ImageLoader.getInstance().displayImage(imageUrl,photoView,CommonUtils.createImageOptions(R.drawable.icon_fail));
			}
		}
		initListeners();
	}
	private void initListeners() { 
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
		photoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(isRemote){
					// The expected saved name is the URL-derived file name plus ".jpg". If that
					// file exists, the download is skipped and only a toast is shown.
					File file=new File(StorageUtils.getImageDir()+ImageFileUtil.toFileName(imageUrl)+".jpg");
                   if(file.exists()){
					   CommonUtils.showLoadingToast(ZoomPicActivity.this,"图片已经保存");
				   }else {
					   // msg.obj is unboxed as a Boolean: true reports the save directory, false
					   // reports failure.
					   ImageFileUtil.downloadImages(new Handler(){
						@Override
						   public void handleMessage(Message msg) {
							   super.handleMessage(msg);
							   if((boolean)msg.obj){
								   CommonUtils.showLoadingToast(ZoomPicActivity.this,"图片已经保存在"+StorageUtils.getImageDir()+"目录下");
							   }
							   else {
								   CommonUtils.showLoadingToast(ZoomPicActivity.this,"保存失败");
							   }
						   }
					   },imageUrl);
				   }
				}

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
}
