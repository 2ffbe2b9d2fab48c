/*
 * Screens built on this class get F set up in onCreate and a helper that asks for one permission
 * at a time. requestPermission either runs granted at once or stores the granted and denied pair
 * under the request code. onRequestPermissionsResult later takes that pair out and runs one of the
 * two.
 */
package com.velberex.namexpress;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.velberex.namexpress.utils.F;

/**
 *	应用activity: BaseAppActivity（无标题栏、语言）, F 查找本页面的控件, 运行时权限申请
 */
public class BaseActivity extends BaseAppActivity {

	// requestCode -> {granted, denied}
	private SparseArray<Runnable[]> mPermissionCallbacks = new SparseArray<Runnable[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after BaseAppActivity's onCreate, so a subclass that uses F must call
		// super.onCreate first.
		F.init(this);
	}

	/**
	 * 申请一个权限: 已有时直接运行 granted, 否则弹出系统的权限申请, 按结果运行 granted 或 denied
	 */
	public void requestPermission(int requestCode, String permission, Runnable granted, Runnable denied) {
		if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
			granted.run();
			return;
		}
		// If a second request with the same code is made before the first answer, it replaces the
		// stored pair, and only the newer callbacks will run.
		mPermissionCallbacks.put(requestCode, new Runnable[]{granted, denied});
		ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Runnable[] callbacks = mPermissionCallbacks.get(requestCode);
		if (callbacks == null) {
			return;
		}
		// The pair is removed before it runs, so a callback that asks again with the same code
		// stores a fresh pair that this line does not delete.
		mPermissionCallbacks.remove(requestCode);
		// An empty result array, which the system sends when the request is interrupted, counts as
		// denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			callbacks[0].run();
		} else {
			callbacks[1].run();
		}
	}
}
