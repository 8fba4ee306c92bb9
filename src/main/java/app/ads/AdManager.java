package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import b.g.b.a.a.e;
import b.g.b.a.a.l;
import b.g.b.a.a.z.b_2;
import b.g.b.a.a.z.c_2;
import b.g.b.a.b.l.d;
import b.g.b.a.e.a.nn2;
import b.g.b.a.e.a.qn2;

import com.google.android.gms.ads.AdView;
import com.selvenex.navbarvisualizer.R;

/**
 * Both ads sit in static fields, so they outlive the activity that passed them in, and the last
 * call wins.
 */
public class AdManager {

    public static AdView banner;
    public static l interstitial;

    public static void loadBanner(final Activity activity, AdView banner) {
        AdManager.banner = banner;

        // The banner is made visible before any request result arrives.
        banner.setVisibility(View.VISIBLE);


        qn2.c().a(activity, null, new c_2() {
            @Override
            public void a(b_2 initializationStatus) {

            }
        });
        e adRequest = new e.a_2().a();

        AdManager.banner.a(adRequest);



        AdManager.banner.setAdListener(new b.g.b.a.a.c_2() {

            @Override
            public void a() {

            }

            @Override
            public void a(int errorCode) {
            }

            @Override
            public void b() {

            }
            @Override
            public void c() {

            }
            @Override
            public void d(){
                AdManager.banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void e() {

            }
            @Override
            public void l() {

            }
        });
    }

    public static void showInterstitial(final Activity activity) {
        // Readiness is checked only when ad.e is non-null; otherwise loaded stays false and the
        // else branch only logs.
        nn2 ad = AdManager.interstitial.a_5;
        boolean loaded = false;
        try {
            if (ad.e != null) {
                loaded = ad.e.Y();
            }
        } catch (RemoteException ex) {
            // Treated as not loaded; the exception is only logged.
            d.e("#007 Could not call remote method.", ex);
        }
        if (loaded) {
            AdManager.interstitial.a();
            // load the next interstitial once this one is closed or fails
            AdManager.interstitial.a(new b.g.b.a.a.c_2() {
                @Override
                public void a() {
                    // Both callbacks reload with the same activity; the new instance replaces the
                    // static interstitial.
                    AdManager.loadInterstitial(activity);
                }

                @Override
                public void a(int errorCode) {
                    AdManager.loadInterstitial(activity);
                }

                @Override
                public void b() {

                }

                @Override
                public void c() {

                }

                @Override
                public void d() {

                }

                @Override
                public void e() {

                }

                @Override
                public void l() {

                }
            });
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public static void loadInterstitial(Context context) {

        // Each call builds a new instance and drops the old one, along with any listener set in
        // showInterstitial.
        interstitial = new l(context);
        // The unit id comes from the inter_id string resource.
        interstitial.a(context.getResources().getString(R.string.inter_id));
        interstitial.a(new e.a_2().a());
        interstitial.a(new b.g.b.a.a.c_2());

    }
}
