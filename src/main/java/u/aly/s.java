/*
 * Builds the shared parts of an analytics envelope: app, device and network descriptions, plus
 * four further objects fetched from other classes. The first three are created and filled once on
 * demand by synchronized getters and then reused, while the other four are fetched anew on each
 * call. Callers register q listeners and an am sender, which a(bn) hands to the envelope and then
 * drops, so each registration is used by one envelope at most.
 */
package u.aly;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class s {
	private List listeners = new ArrayList();
	private am sender = null;

	private ao appInfo = null;
	private ar deviceInfo = null;
	private bf networkInfo = null;
	private Context context = null;

	public s(Context context) {
		this.context = context;
	}

	/**
	 * Exceptions are only printed, so appInfo may stay partly filled and is cached that way by c().
	 */
	private void fillAppInfo(Context context) {
		try {
			this.appInfo.a(AnalyticsConfig.getAppkey(context));
			this.appInfo.e(AnalyticsConfig.getChannel(context));

			if ((AnalyticsConfig.mWrapperType != null)
					&& (AnalyticsConfig.mWrapperVersion != null)) {
				this.appInfo.f(AnalyticsConfig.mWrapperType);
				this.appInfo.g(AnalyticsConfig.mWrapperVersion);
			}
			this.appInfo.c(bq.u(context));
			this.appInfo.a(bk.ANDROID);
			this.appInfo.d("5.4.2");
			this.appInfo.b(bq.d(context));
			// A version string that is not an integer throws here, so the vertical type and SDK
			// version below stay unset.
			this.appInfo.a(Integer.parseInt(bq.c(context)));
			this.appInfo.c(AnalyticsConfig.mVerticalType);
			this.appInfo.d(AnalyticsConfig.getSDKVersion());
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void fillDeviceInfo(Context context) {
		try {
			this.deviceInfo.f(bq.a());
			this.deviceInfo.a(bq.f(context));
			this.deviceInfo.b(bq.g(context));
			this.deviceInfo.c(bq.p(context));
			this.deviceInfo.e(Build.MODEL);
			this.deviceInfo.g("Android");
			this.deviceInfo.h(Build.VERSION.RELEASE);

			int[] dimensions = bq.r(context);
			if (dimensions != null) {
				// The array's two entries are passed to bi in reverse order.
				this.deviceInfo.a(new bi(dimensions[1], dimensions[0]));
			}

			if ((AnalyticsConfig.GPU_RENDERER != null) && (AnalyticsConfig.GPU_VENDER != null))
				;
			this.deviceInfo.i(Build.BOARD);
			this.deviceInfo.j(Build.BRAND);
			this.deviceInfo.a(Build.TIME);
			this.deviceInfo.k(Build.MANUFACTURER);
			this.deviceInfo.l(Build.ID);
			this.deviceInfo.m(Build.DEVICE);
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void fillNetworkInfo(Context context) {
		try {
			String[] network = bq.j(context);
			// Needs at least two entries; a shorter array throws, and the remaining fields of
			// networkInfo stay unset.
			if ("Wi-Fi".equals(network[0]))
				this.networkInfo.a(al.ACCESS_TYPE_WIFI);
			else if ("2G/3G".equals(network[0]))
				this.networkInfo.a(al.ACCESS_TYPE_2G_3G);
			else
				this.networkInfo.a(al.ACCESS_TYPE_UNKNOWN);
			// An empty second entry leaves that field unset.
			if (!"".equals(network[1]))
				this.networkInfo.e(network[1]);
			this.networkInfo.c(bq.s(context));
			String[] networkDetails = bq.n(context);
			// networkDetails also needs two entries; a shorter array throws and skips the fields
			// after it.
			this.networkInfo.b(networkDetails[0]);
			this.networkInfo.a(networkDetails[1]);
			this.networkInfo.a(bq.m(context));
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public Context a() {
		return this.context;
	}

	public synchronized void a(am sender) {
		this.sender = sender;
	}

	public void a(bn envelope) {
		// When z.g returns null, the envelope gets nothing from this call, and the listeners and
		// the sender stay queued.
		String str = z.g(this.context);
		if (str != null) {
			synchronized (this) {
				if (this.sender != null) {
					// The sender is attached only when no listener is queued, but it is cleared
					// either way.
					if (this.listeners.isEmpty())
						envelope.a(this.sender);
					this.sender = null;
				}
				Iterator iterator = this.listeners.iterator();
				while (iterator.hasNext())
					((q) iterator.next()).a(envelope, str);
				// Each listener gets this envelope and the string from z.g once, then the list is
				// emptied.
				this.listeners.clear();
			}

			// These run outside this block's lock; c(), d() and e() take the lock themselves.
			envelope.a(c());
			envelope.a(d());
			envelope.a(e());
			envelope.a(h());
			envelope.a(f());
			envelope.a(g());
			envelope.a(i());
		}
	}

	public synchronized void a(q listener) {
		this.listeners.add(listener);
	}

	protected boolean a(int value) {
		return true;
	}

	/**
	 * Counts queued listeners plus one for a pending sender; for example, two listeners and a
	 * sender give 3.
	 */
	public synchronized int b() {
		int i = this.listeners.size();
		if (this.sender != null)
			i++;
		return i;
	}

	public synchronized ao c() {
		if (this.appInfo == null) {
			this.appInfo = new ao();
			fillAppInfo(this.context);
		}
		return this.appInfo;
	}

	public synchronized ar d() {
		// As with c(), the object is stored before it is filled, so a fill that fails part way
		// stays cached partly filled.
		if (this.deviceInfo == null) {
			this.deviceInfo = new ar();
			fillDeviceInfo(this.context);
		}
		return this.deviceInfo;
	}

	public synchronized bf e() {
		if (this.networkInfo == null) {
			this.networkInfo = new bf();
			fillNetworkInfo(this.context);
		}
		return this.networkInfo;
	}

	/**
	 * Returns null when the lookup throws; g() does the same.
	 */
	public ba f() {
		ba result = null;
		try {
			result = u.aly.f.a(this.context).a();
			return result;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	public az g() {
		az result = null;
		try {
			result = u.aly.d.a(this.context).b();
			return result;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	public ap h() {
		ap result = null;
		try {
			result = aa.a(this.context);
			return result;
		} catch (Exception exception) {
			exception.printStackTrace();
			// Unlike f() and g(), a failure here yields an empty ap instead of null.
			result = new ap();
		}
		return result;
	}

	public an i() {
		String[] pair = com.umeng.analytics.e.a(this.context);
		// Returns an an only when the pair exists and both entries are non-empty; a null pair or
		// any empty entry gives null.
		if ((pair != null)
				&& (!TextUtils.isEmpty(pair[0]))
				&& (!TextUtils.isEmpty(pair[1]))) {
			return new an(pair[0], pair[1]);
		}
		return null;
	}
}
