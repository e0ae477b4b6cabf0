/*
 * Plain Activity base that gives subclasses a public AlertDialog slot, initially null.
 */
package com.org.suspension.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class BaseActivity extends Activity {
	public AlertDialog alertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
