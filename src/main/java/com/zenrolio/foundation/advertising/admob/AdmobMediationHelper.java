/*
 * Links AdMob banner requests to per-provider mediated helpers. Construction registers a factory
 * with AdMobAdMediator under a new mediation key, and getAdRequest builds a request carrying that
 * key as a keyword. Helpers from the factory expose the shared execution context, bid coordinator,
 * size and paused flag. They forward status to the subclass's setCurrentStatus and track mediated
 * requests through weak references. Subclasses supply the ad size and decide where status updates
 * go.
 */
package com.zenrolio.foundation.advertising.admob;

import banners.MediatedAdRequest;

import com.zenrolio.foundation.advertising.admob.mediation.IMediatedAdHelper;
import com.zenrolio.foundation.advertising.admob.mediation.IMediatedAdHelperFactory;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class AdmobMediationHelper<TBidCoordinator> {
    private final ExecutionContext adExecutionContext;
    private final TBidCoordinator bidCoordinator;
    /**
     * Created once per helper instance and used both as the registry key and as the request
     * keyword, so the two stay matched.
     */
    private final String mediationKey;
    private final IMediatedAdHelperFactory mediatedAdHelperFactory;

    // The request list is recreated for each ad request
    private LinkedList<WeakReference<MediatedAdRequest>> weakAdRequestList;
    /**
     * Written by pause and resume and read by each mediated helper through isPaused.
     */
    private boolean paused;

    private AdRequest cachedAdRequest;

    public AdmobMediationHelper(ExecutionContext adExecutionContext, TBidCoordinator bidCoordinator) {
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
        this.mediationKey = AdMobAdMediator.createMediationKey();
        // The lambda defers to createMediatedAdHelper, so each helper captures whichever request
        // list is current when it is created.
        this.mediatedAdHelperFactory = (mediatedAdType, label) -> createMediatedAdHelper(mediatedAdType, label);

        AdMobAdMediator.registerMediatedAdHelperFactory(this.mediationKey, this.mediatedAdHelperFactory);
    }

    public abstract AdSize getMediatedAdSize();

    public abstract void setCurrentStatus(Class<? extends AdUnitConfiguration> mediatedAdType, String label, AdStatus status);

    public AdRequest getAdRequest() {
        // Built once and reused for every later load, so its keyword never changes.
        if (cachedAdRequest == null) {
            AdRequest.Builder builder = AdMobAdWrapper.createAdRequestBuilder();
            builder.addKeyword(mediationKey);
            this.cachedAdRequest = builder.build();
        }
        // Replaced even when the cached request is reused. Helpers created earlier keep the old
        // list, so only helpers created after this call track requests for the new load.
        weakAdRequestList = new LinkedList<>();
        return this.cachedAdRequest;
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    private IMediatedAdHelper<TBidCoordinator> createMediatedAdHelper(Class<? extends AdUnitConfiguration> mediatedAdType, String label) {

        return new MediatedAdHelperListener(mediatedAdType, label, weakAdRequestList);
    }

    public class MediatedAdHelperListener implements IMediatedAdHelper<TBidCoordinator>, IAdProviderStatusListener {

        private final Class<? extends AdUnitConfiguration> mediatedAdType;
        private final String label;
        private final LinkedList<WeakReference<MediatedAdRequest>> weakAdRequestList;

        public MediatedAdHelperListener(Class<? extends AdUnitConfiguration> mediatedAdType, String label, LinkedList<WeakReference<MediatedAdRequest>> weakAdRequestList) {
            this.mediatedAdType = mediatedAdType;
            this.label = label;
            this.weakAdRequestList = weakAdRequestList;
        }

        @Override
        public TBidCoordinator getBidCoordinator() {
            return AdmobMediationHelper.this.bidCoordinator;
        }

        @Override
        public ExecutionContext getExecutionContext() {
            return AdmobMediationHelper.this.adExecutionContext;
        }

        @Override
        public AdSize getMediatedAdSize() {
            return AdmobMediationHelper.this.getMediatedAdSize();
        }

        @Override
        public boolean isPaused() {
            return AdmobMediationHelper.this.paused;
        }

        @Override
        public IAdProviderStatusListener getAdProviderStatusListener() {
            return this;
        }

        @Override
        public void onStatusUpdate(AdStatus status) {
            AdmobMediationHelper.this.setCurrentStatus(this.mediatedAdType, this.label, status);
        }

        @Override
        public void registerAdRequest(MediatedAdRequest adRequest) {
            // References are weak, so this list does not keep requests alive. Entries whose
            // request has been collected are pruned later in findCompletedRequest.
            this.weakAdRequestList.add(new WeakReference<>(adRequest));
        }

        @Override
        public MediatedAdRequest findCompletedRequest() {
            // Returns the first reachable request that reports completion and removes cleared
            // references on the way. With entries cleared, pending, completed, the first is
            // removed, the second skipped and the third returned. If none has completed, the
            // result is null.
            Iterator<WeakReference<MediatedAdRequest>> iterator = this.weakAdRequestList.iterator();
            while (iterator.hasNext()) {
                WeakReference<MediatedAdRequest> reference = iterator.next();
                MediatedAdRequest request = reference.get();
                if (request == null) {
                    iterator.remove();
                } else if (request.isCompleted()) {
                    return request;
                }
            }
            return null;
        }
    }
}
