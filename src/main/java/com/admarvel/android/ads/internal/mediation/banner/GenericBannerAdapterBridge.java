/*
 * Loads a banner adapter class named in the ad's XML, drives it by reflection, and relays its
 * callbacks to a listener. parseAdNetworkData must run first: it reads the first xhtml child of
 * the ad XML, decodes numeric entities, parses that markup again, and stores its className and
 * adnetworkData attributes. requestAd then creates the adapter and calls its requestBannerAd with
 * the context, this bridge as callback, the network data as a map, and the target params. It also
 * starts a 10-second timeout. A failure or timeout drops the listener and adapter, while pause,
 * resume and destroy call matching no-argument methods on the adapter.
 */
package com.admarvel.android.ads.internal.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.internal.AdMarvelXMLElement;
import com.admarvel.android.ads.internal.AdMarvelXMLReader;
import com.admarvel.android.ads.internal.AdUtils;
import com.admarvel.android.ads.internal.mediation.AdMarvelAdapterListener;
import com.admarvel.android.ads.internal.util.HtmlEntityDecoder;
import com.admarvel.android.ads.internal.util.Logging;
import com.admarvel.android.ads.omwsdkconnector.OMWCustomBannerListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

public class GenericBannerAdapterBridge extends JsonParamsAdapter implements OMWCustomBannerListener {
    /**
     * The context, ad and listener are held weakly, so each use calls get() and checks for null.
     */
    WeakReference<AdMarvelAd> adRef = null;
    WeakReference<Context> contextRef = null;
    WeakReference<AdMarvelAdapterListener> listenerRef = null;
    String className = null;
    String adNetworkData = null;
    Object adapterInstance = null;
    final String requestMethodName = "requestBannerAd";
    final String destroyMethodName = "onDestroy";
    final String pauseMethodName = "onPause";
    final String resumeMethodName = "onResume";
    Class<?> adapterClass = null;
    /**
     * Set just before the adapter request and cleared by a received ad, a failure or the timeout,
     * so only one of these reports the outcome.
     */
    boolean requestPending = false;

    public GenericBannerAdapterBridge(Context context, AdMarvelAd ad, AdMarvelAdapterListener listener) {
        contextRef = new WeakReference<Context>(context);
        adRef = new WeakReference<AdMarvelAd>(ad);
        listenerRef = new WeakReference<AdMarvelAdapterListener>(listener);
    }

    @Override
    protected Object createAdapter() {
        Object adapter = null;
        if (className != null) {
            try {
                // The class is loaded without initializing it, and the lookup requires the class
                // itself to declare requestBannerAd(Context, OMWCustomBannerListener, Map, Map),
                // since inherited methods are not found. Any failure here leaves the result null.
                Class<?> loader = Class.forName(className, false, GenericBannerAdapterBridge.class.getClassLoader());
                loader.getDeclaredMethod(requestMethodName, Context.class, OMWCustomBannerListener.class, Map.class, Map.class);
                // Needs an accessible no-argument constructor.
                adapter = loader.newInstance();
            } catch (InstantiationException ie) {
            } catch (IllegalAccessException iae) {
            } catch (ClassNotFoundException cnfe) {
            } catch (NoSuchMethodException nsme) {
            }
        }
        return adapter;
    }

    public boolean parseAdNetworkData() {
        boolean handledXML = false;
        try {
            AdMarvelAd ad = null;
            if (adRef != null)
                ad = adRef.get();
            if (ad != null) {
                AdMarvelXMLReader xmlReader = new AdMarvelXMLReader();
                xmlReader.parseXMLString(ad.getXml());
                AdMarvelXMLElement amxmlelement = xmlReader.getParsedXMLData();
                if (amxmlelement != null) {
                    // Only the first xhtml element is used.
                    if (amxmlelement.getChildren().containsKey("xhtml")) {
                        ArrayList<AdMarvelXMLElement> xhtml = amxmlelement.getChildren().get("xhtml");
                        AdMarvelXMLElement xhtmlXmlElement = xhtml.get(0);
                        if (xhtmlXmlElement != null) {
                            String html = xhtmlXmlElement.getData();
                            // The inner markup arrives with numeric character references, which
                            // are decoded here so it can be parsed as XML in its own right.
                            html = new HtmlEntityDecoder().decodeNumericEntities(html);
                            xmlReader.parseXMLString(html);
                            xhtmlXmlElement = xmlReader.getParsedXMLData();
                            // getParsedXMLData now returns the root of the inner document, and the
                            // two attributes are read from it.
                            className = xhtmlXmlElement.getAttributes().get("className");
                            adNetworkData = xhtmlXmlElement.getAttributes().get("adnetworkData");
                            // Both values must be present and non-empty for the data to count as
                            // handled.
                            handledXML = className != null && !"".equals(className) && adNetworkData != null && !"".equals(adNetworkData);
                        }
                    }
                }
            }
        } catch (SAXException e) {

        } catch (IOException e) {

        } catch (ParserConfigurationException e) {

        } catch (NullPointerException e) {

        }
        // Any parse failure or null along the way returns false.
        return handledXML;
    }

    public void requestAd() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException, JSONException {
        // A new adapter instance is created on each request.
        adapterInstance = createAdapter();
        Context context = null;
        if (contextRef != null)
            context = contextRef.get();
        if (adapterInstance != null && context != null && adNetworkData != null) {
            Map<String, String> targetParams = new HashMap<String, String>();
            AdMarvelAd ad = null;
            if (adRef != null)
                ad = adRef.get();
            // If the ad is gone or has no target params, an empty map is passed.
            if (ad != null) {
                if (ad.getTargetParams() != null)
                    targetParams = ad.getTargetParams();
            }
            // parseJsonToMap can throw JSONException here, before any pending state or timeout is
            // set, and the exception goes to the caller.
            Object[] args = new Object[] { context, this, parseJsonToMap(adNetworkData), targetParams };
            Class[] types = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                // Parameter types come from the arguments' runtime types: the context maps to
                // Context, this bridge to OMWCustomBannerListener, and both HashMaps to Map. This
                // matches the signature checked in createAdapter.
                types[i] = args[i] instanceof Context ? Context.class : //
                        (args[i] instanceof OMWCustomBannerListener) ? OMWCustomBannerListener.class : //
                                (args[i] instanceof Map) ? Map.class : null;
            }
            // The flag and timer are set before the call, so an adapter that calls back during
            // invoke still clears the flag. If invoke throws, the timeout is already running and
            // can still report a failure.
            requestPending = true;
            scheduleRequestTimeout();
            // The class is cached for pause, resume and destroy.
            adapterClass = Class.forName(className);
            Method m = adapterClass.getDeclaredMethod(requestMethodName, types);
            m.invoke(adapterInstance, args);
        } else {
            Logging.log("requestGenericAdapterAd CustomAdapterClassName: " + className + "  CustomAdapterNetworkData:" + adNetworkData);
            // Goes through the same failure path as an adapter error, so the listener is notified
            // once and then dropped.
            onBannerAdFailedToLoad(304);
        }

    }

    public void destroyAdapter() {
        try {
            Object object = adapterInstance;
            if (object != null) {
                // Loads the class by name if requestAd never cached it.
                if (adapterClass == null)
                    adapterClass = Class.forName(className);

                Object[] args = new Object[] {};
                Class[] types = new Class[args.length];
                // The adapter must declare onDestroy itself. Lookup failures and exceptions thrown
                // inside the adapter's method are caught and dropped, the same as in pauseAdapter
                // and resumeAdapter.
                Method m = adapterClass.getDeclaredMethod(destroyMethodName, types);
                m.invoke(object, args);
            }
        } catch (ClassNotFoundException cnfe) {
        } catch (NoSuchMethodException nsme) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        }
    }

    public void pauseAdapter() {
        try {
            Object object = adapterInstance;
            if (object != null) {
                if (adapterClass == null)
                    adapterClass = Class.forName(className);
                Object[] args = new Object[] {};
                Class[] types = new Class[args.length];
                Method m = adapterClass.getDeclaredMethod(pauseMethodName, types);
                m.invoke(object, args);
            }
        } catch (ClassNotFoundException cnfe) {
        } catch (NoSuchMethodException nsme) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        }
    }

    public void resumeAdapter() {
        try {
            Object object = adapterInstance;
            if (object != null) {
                if (adapterClass == null)
                    adapterClass = Class.forName(className);
                Object[] args = new Object[] {};
                Class[] types = new Class[args.length];
                Method m = adapterClass.getDeclaredMethod(resumeMethodName, types);
                m.invoke(object, args);
            }
        } catch (ClassNotFoundException cnfe) {
        } catch (NoSuchMethodException nsme) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        }
    }

    void scheduleRequestTimeout() {
        // new Handler() binds to the calling thread's Looper, so requestAd must run on a thread
        // with a Looper, and the timeout runs on that thread.
        final Handler handler = new Handler();
        Runnable requestTimeout = new Runnable() {
            @Override
            public void run() {
                // Reports failure code 205 only if no received or failed callback arrived within
                // the delay.
                if (requestPending) {
                    requestPending = false;
                    AdMarvelAdapterListener listener = null;
                    if (listenerRef != null)
                        listener = listenerRef.get();
                    if (listener != null) {
                        Logging.log("AdMarvelBannerGenericAdapterBridge : Request Time Expired");
                        listener.onFailedToReceiveAd(205, AdUtils.getErrorMessage(205));

                        // Clearing these makes any late adapter callback log "No listener found"
                        // instead of reporting a second outcome.
                        listenerRef = null;
                        adapterInstance = null;
                    } else
                        Logging.log("AdMarvelBannerGenericAdapterBridge : Request Time Expired - No listener found");
                }

                handler.removeCallbacks(this);

            }
        };
        // The delay of 10000 ms is 10 seconds.
        handler.postDelayed(requestTimeout, 10000L);
    }

    @Override
    public void onBannerAdClicked() {
        AdMarvelAdapterListener listener = null;
        if (listenerRef != null)
            listener = listenerRef.get();
        if (listener != null) {
            Logging.log("AdMarvelBannerGenericAdapterBridge : onBannerAdClicked");
            // The click is reported with an empty string argument.
            listener.onClickAd("");

        } else
            Logging.log("AdMarvelBannerGenericAdapterBridge : onBannerAdClicked - No listener found");
        AdMarvelAd ad = null;
        if (adRef != null) {
            ad = adRef.get();
        }
        Context context = null;
        if (contextRef != null)
            context = contextRef.get();
        if (ad != null && context != null) {
            // The "open" pixel fires even when no listener remains, as long as the ad and context
            // are still reachable.
            ad.firePixelOfCustomAdEvents("open", context, null);
        }

    }

    @Override
    public void onBannerAdClosed() {
        AdMarvelAdapterListener listener = null;
        if (listenerRef != null)
            listener = listenerRef.get();
        if (listener != null) {
            Logging.log("AdMarvelBannerGenericAdapterBridge : onBannerAdClosed");
            listener.onClose();
        } else
            Logging.log("AdMarvelBannerGenericAdapterBridge : onBannerAdClosed - No listener found");
    }

    @Override
    public void onBannerAdExpand() {
        // Not forwarded to the listener
    }

    @Override
    public void onBannerAdFailedToLoad(int error) {
        // Clearing the flag stops the pending timeout from reporting a second failure.
        requestPending = false;

        AdMarvelAdapterListener listener = null;
        if (listenerRef != null)
            listener = listenerRef.get();
        if (listener != null) {
            Logging.log("AdMarvelBannerGenericAdapterBridge : onBannerAdFailedToLoad");
            listener.onFailedToReceiveAd(error, AdUtils.getErrorMessage(error));

            // After a failure, later events are no longer forwarded and the adapter is released.
            listenerRef = null;
            adapterInstance = null;
        } else
            Logging.log("AdMarvelBannerGenericAdapterBridge : onBannerAdFailedToLoad - No listener found");
    }

    @Override
    public void onBannerAdReceived(View view) {
        // On success the listener and adapter are kept, so click and close events are still
        // forwarded and pause, resume and destroy still reach the adapter.
        requestPending = false;

        AdMarvelAdapterListener listener = null;
        if (listenerRef != null)
            listener = listenerRef.get();
        if (listener != null) {
            Logging.log("AdMarvelBannerGenericAdapterBridge : onBannerAdReceived");
            listener.onReceiveAd(view);
        } else
            Logging.log("AdMarvelBannerGenericAdapterBridge : onBannerAdReceived - No listener found");
    }

}
