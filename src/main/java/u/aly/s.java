package u.aly;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the parts of an outgoing envelope and holds the queued listeners and the sender until the
 * envelope is built.
 */
public class s {
	private List a = new ArrayList();
	private am b = null;

	private ao c = null;
	private ar d = null;
	private bf e = null;
	private Context f = null;

	public s(Context context) {
		this.f = context;
	}

	/**
	 * Exceptions are only printed, so c may stay partly filled and is cached that way by c().
	 */
	private void a(Context context) {
		try {
			this.c.a(AnalyticsConfig.getAppkey(context));
			this.c.e(AnalyticsConfig.getChannel(context));

			if ((AnalyticsConfig.mWrapperType != null)
					&& (AnalyticsConfig.mWrapperVersion != null)) {
				this.c.f(AnalyticsConfig.mWrapperType);
				this.c.g(AnalyticsConfig.mWrapperVersion);
			}
			this.c.c(bq.u(context));
			this.c.a(bk.ANDROID);
			this.c.d("5.4.2");
			this.c.b(bq.d(context));
			this.c.a(Integer.parseInt(bq.c(context)));
			this.c.c(AnalyticsConfig.mVerticalType);
			this.c.d(AnalyticsConfig.getSDKVersion());
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void b(Context context) {
		try {
			this.d.f(bq.a());
			this.d.a(bq.f(context));
			this.d.b(bq.g(context));
			this.d.c(bq.p(context));
			this.d.e(Build.MODEL);
			this.d.g("Android");
			this.d.h(Build.VERSION.RELEASE);

			int[] dimensions = bq.r(context);
			if (dimensions != null) {
				// bi takes dimensions[1] first and dimensions[0] second.
				bi dimensionInfo = new bi(dimensions[1], dimensions[0]);
				this.d.a(dimensionInfo);
			}

			if ((AnalyticsConfig.GPU_RENDERER != null) && (AnalyticsConfig.GPU_VENDER != null))
				;
			this.d.i(Build.BOARD);
			this.d.j(Build.BRAND);
			this.d.a(Build.TIME);
			this.d.k(Build.MANUFACTURER);
			this.d.l(Build.ID);
			this.d.m(Build.DEVICE);
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void c(Context context) {
		try {
			String[] network = bq.j(context);
			// Needs at least two entries; a shorter array throws, and the remaining fields of e
			// stay unset.
			if ("Wi-Fi".equals(network[0]))
				this.e.a(al.ACCESS_TYPE_WIFI);
			else if ("2G/3G".equals(network[0]))
				this.e.a(al.ACCESS_TYPE_2G_3G);
			else
				this.e.a(al.ACCESS_TYPE_UNKNOWN);
			if (!"".equals(network[1]))
				this.e.e(network[1]);
			this.e.c(bq.s(context));
			String[] networkDetails = bq.n(context);
			this.e.b(networkDetails[0]);
			this.e.a(networkDetails[1]);
			this.e.a(bq.m(context));
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public Context a() {
		return this.f;
	}

	public synchronized void a(am sender) {
		this.b = sender;
	}

	/**
	 * Does nothing while z.g returns null. The sender is applied only when no listeners are
	 * queued, and both are consumed so each is used at most once.
	 */
	public void a(bn envelope) {
		String str = z.g(this.f);
		if (str != null) {
			synchronized (this) {
				if (this.b != null) {
					if (this.a.isEmpty())
						envelope.a(this.b);
					this.b = null;
				}
				Iterator iterator = this.a.iterator();
				while (iterator.hasNext())
					((q) iterator.next()).a(envelope, str);
				this.a.clear();
			}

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
		this.a.add(listener);
	}

	protected boolean a(int value) {
		return true;
	}

	/**
	 * Pending count: queued listeners, plus one when a sender is set.
	 */
	public synchronized int b() {
		int i = this.a.size();
		if (this.b != null)
			i++;
		return i;
	}

	/**
	 * Built once and reused; a failed fill is never retried.
	 */
	public synchronized ao c() {
		if (this.c == null) {
			this.c = new ao();
			a(this.f);
		}
		return this.c;
	}

	public synchronized ar d() {
		if (this.d == null) {
			this.d = new ar();
			b(this.f);
		}
		return this.d;
	}

	public synchronized bf e() {
		if (this.e == null) {
			this.e = new bf();
			c(this.f);
		}
		return this.e;
	}

	public ba f() {
		ba result = null;
		try {
			u.aly.f source = u.aly.f.a(this.f);
			result = source.a();
			return result;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	public az g() {
		az result = null;
		try {
			result = u.aly.d.a(this.f).b();
			return result;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * On failure returns an empty ap instead of null, unlike f() and g().
	 */
	public ap h() {
		ap result = null;
		try {
			result = aa.a(this.f);
			return result;
		} catch (Exception exception) {
			exception.printStackTrace();
			result = new ap();
		}
		return result;
	}

	/**
	 * Returns null unless both strings are non-empty.
	 */
	public an i() {
		String[] pair = com.umeng.analytics.e.a(this.f);
		if ((pair != null)
				&& (!TextUtils.isEmpty(pair[0]))
				&& (!TextUtils.isEmpty(pair[1]))) {
			an result = new an(pair[0], pair[1]);
			return result;
		}
		return null;
	}
}
