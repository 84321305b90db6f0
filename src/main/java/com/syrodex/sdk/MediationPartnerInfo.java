/*
 * Builds a mediation partner record from a JSON object. The object is first converted recursively
 * into plain maps and lists, and its keys are then sorted into an id, a name, an adapter class
 * name and a string map of all remaining parameters. A parsing failure on a single key or array
 * element is logged and skipped, while a failure of the whole conversion makes fromJson return
 * null. Only the adapter class name and the parameter map are exposed through getters.
 */
package com.syrodex.sdk;

import com.syrodex.util.RFMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediationPartnerInfo {
    public static final String LOG_TAG = "MediationPartnerInfo";

    private String partnerId;
    private String partnerName;
    private String adapterClassname;
    private Map<String, String> adParams;

    private MediationPartnerInfo(final String partnerId, final String name, final String classname, final Map<String, String> adParams) {
        this.partnerId = partnerId;
        this.partnerName = name;
        this.adapterClassname = classname;
        this.adParams = adParams;
    }

    public String getAdapterClassname() {
        return adapterClassname;
    }

    public Map<String, String> getAdParams() {
        return adParams;
    }

    /**
     * Keys match case-insensitively, so "ID" or "Name" count as id and name. If two keys differ
     * only in case, the one iterated last wins, and HashMap iteration order is unspecified. Every
     * value is stored through toString, so nested objects and arrays become the string form of the
     * converted map or list; for example, {"k":1} becomes "{k=1}".
     */
    static MediationPartnerInfo fromJson(JSONObject jsonObject) {
        try {
            Map<String, Object> adObject = jsonObjectToMap(jsonObject);
            if (adObject != null) {
                String partnerName = null;
                String partnerId = null;
                String adapterClassname = null;
                Map<String, String> adParams = new HashMap<String, String>();
                Iterator<String> targetings = adObject.keySet().iterator();
                while (targetings.hasNext()) {
                    String key = targetings.next();
                    try {
                        if (key.equalsIgnoreCase("id")) {
                            partnerId = adObject.get(key).toString();
                        } else if (key.equalsIgnoreCase("name")) {
                            partnerName = adObject.get(key).toString();
                        } else if (key.equalsIgnoreCase("adapterClassname")) {
                            adapterClassname = adObject.get(key).toString();
                        } else if (key.equalsIgnoreCase("ext")) {
                            adParams.put("ext", adObject.get(key).toString());
                        } else {
                            adParams.put(key, adObject.get(key).toString());
                        }
                    } catch (Exception ex) {
                        if (RFMLog.canLogVerbose()) {
                            ex.printStackTrace();
                        }
                    }
                }

                if (RFMLog.canLogVerbose()) {
                    RFMLog.v(LOG_TAG, "adRequestStatus", "Mediation request params for " + partnerName);
                    RFMLog.formatLog(LOG_TAG, "adRequestStatus", adParams, 5);
                }

                return new MediationPartnerInfo(partnerId, partnerName, adapterClassname, adParams);
            }
        } catch (Exception ex) {
            if (RFMLog.canLogVerbose()) {
                ex.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Lets JSONException propagate to fromJson, which then returns null. Nested objects and arrays
     * are converted recursively, so the result holds only maps, lists and leaf values.
     */
    private static Map<String, Object> jsonObjectToMap(JSONObject json) throws JSONException {
        Map<String, Object> res = new HashMap<String, Object>();
        Iterator<String> i = json.keys();
        while (i.hasNext()) {
            String key = i.next();
            Object val = json.get(key);
            if (val instanceof JSONArray) {
                val = jsonArrayToList((JSONArray) val);
            } else if (val instanceof JSONObject) {
                val = jsonObjectToMap((JSONObject) val);
            }

            res.put(key, val);
        }

        return res;
    }

    /**
     * Unlike jsonObjectToMap, catches errors per element, so a bad element is dropped and the list
     * comes out shorter than the array instead of failing the whole parse.
     */
    private static List<Object> jsonArrayToList(JSONArray array) {
        List<Object> res = new ArrayList<Object>();

        for (int i = 0; i < array.length(); i++) {
            try {
                Object val = array.get(i);
                if (val instanceof JSONArray) {
                    val = jsonArrayToList((JSONArray) val);
                } else if (val instanceof JSONObject) {
                    val = jsonObjectToMap((JSONObject) val);
                }

                res.add(val);
            } catch (Exception ex) {
                if (RFMLog.canLogVerbose()) {
                    ex.printStackTrace();
                }
            }
        }

        return res;
    }

}
