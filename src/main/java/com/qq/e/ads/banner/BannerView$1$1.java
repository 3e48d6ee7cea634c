package com.qq.e.ads.banner;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class BannerView$1$1 implements Runnable {
   private POFactory factory;
   private BannerView$1 parent;

   BannerView$1$1(BannerView$1 parent, POFactory factory) {
      this.parent = parent;
      this.factory = factory;
   }

   @Override
   public void run() {
      try {
         if(this.factory != null) {
            this.parent.bannerView.bannerCore = this.factory.getBannerView(this.parent.activity, this.parent.adSize, this.parent.appId, this.parent.posId);
            this.parent.bannerView.bannerCore.setAdListener(this.parent.bannerView.new ADListenerAdapter((byte)0));
            this.parent.bannerView.addView(this.parent.bannerView.bannerCore.getView());
            BannerView.access$2900(this.parent.bannerView, true);
            // Apply settings that were requested before the core was ready
            if(this.parent.bannerView.downConfirmPolicy != null) {
               this.parent.bannerView.setDownConfirmPilicy(this.parent.bannerView.downConfirmPolicy);
            }

            if(this.parent.bannerView.refresh != null) {
               this.parent.bannerView.setRefresh(this.parent.bannerView.refresh);
            }

            if(this.parent.bannerView.rollAnimation != null) {
               this.parent.bannerView.setRollAnimation(this.parent.bannerView.rollAnimation);
            }

            if(this.parent.bannerView.showClose != null) {
               this.parent.bannerView.setShowClose(this.parent.bannerView.showClose);
            }

            // Replay loads that were requested before the core was ready
            while(this.parent.bannerView.pendingLoadCount-- > 0) {
               // The post-decrement means a count of 2 calls loadAD twice and leaves
               // pendingLoadCount at -1. A count of 0 makes no call and still leaves -1.
               this.parent.bannerView.loadAD();
            }
         }
      } catch (Throwable e) {
         // Any Throwable is logged and not rethrown, so run never throws.
         GDTLogger.e("Exception while init Banner Core", e);
      } finally {
         // This runs on every path, including a null factory or a caught error, so access$2900
         // always gets true. On success it is called twice.
         BannerView.access$2900(this.parent.bannerView, true);
      }

   }
}
