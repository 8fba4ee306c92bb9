package app.navbar.ads;

import b.g.b.a.a.k;

import com.selvenex.navbarvisualizer.ultils.AppOpenManager;

/**
 * Full-screen ad callbacks that keep AppOpenManager.isShowingAd and the cached ad in step.
 */
public class AdLifecycleCallback extends k {


    public final AppOpenManager manager;

    public AdLifecycleCallback(AppOpenManager manager){
        this.manager = manager;
    }

    @Override
    public void a(b.g.b.a.a.a_2 adError) {
    }

    @Override
    public void b() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void a() {
        // Ad dismissed full screen content.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;

        try {
            manager.loadAd();
        } catch (Exception e) {

        }
    }
}
