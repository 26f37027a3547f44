/*
 * Shows one image from the "pic" URL extra in a PhotoView, fitted inside the screen; any tap
 * closes it.
 */
package com.bs.fdwm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.bs.fdwm.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PhotoBrowseActivity extends Activity{
	String pic = "";
	private PhotoView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_browse);
		iv = findViewById(R.id.iv);
		pic = getIntent().getStringExtra("pic");
		// An empty or missing URL shows a toast instead, but the view is still enabled and still
		// closes on tap.
		if(!TextUtils.isEmpty(pic)){
			Glide.with(this).load(pic)
			.apply(new RequestOptions().centerInside())
			.into(iv);
		}else{
			Toast.makeText(this,"图片不正确",Toast.LENGTH_SHORT).show();
		}
		iv.enable();
		iv.setOnClickListener(v-> finish());
	}

}
