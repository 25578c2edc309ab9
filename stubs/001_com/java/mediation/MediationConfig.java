// Stand-in for the ad-mediation core's mediation settings, read from the config's "mediation" entry
// ({"type": "max", "ad_unit_ids": [...], "segments": {"key": [values]}, "verbose": bool}); the user identifier is
// the segment user id. Also keeps whether the MAX/AppLovin SDK has been started.
package mediation;

import com.bytedance.msdk.core.InternalContainer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import adn.AdnType;
import userid.UserIdUtils;

public final class MediationConfig {
    private static volatile boolean adnInitialized;

    private MediationConfig() {
    }

    private static JSONObject conf() {
        JSONObject conf = InternalContainer.getSdkSettings().getMediationConf();
        return conf != null ? conf : new JSONObject();
    }

    public static AdnType getMediationType() {
        return "max".equals(conf().optString("type")) ? AdnType.MAX : AdnType.GROMORE;
    }

    public static List<String> getAdUnitIds() {
        List<String> ids = new ArrayList<>();
        JSONArray array = conf().optJSONArray("ad_unit_ids");
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        return ids;
    }

    public static Map<Integer, ArrayList<Integer>> getSegments() {
        Map<Integer, ArrayList<Integer>> segments = new HashMap<>();
        JSONObject json = conf().optJSONObject("segments");
        if (json == null) {
            return segments;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            ArrayList<Integer> values = new ArrayList<>();
            JSONArray array = json.optJSONArray(key);
            for (int i = 0; array != null && i < array.length(); i++) {
                values.add(array.optInt(i));
            }
            segments.put(Integer.parseInt(key), values);
        }
        return segments;
    }

    public static boolean isVerboseLogging() {
        return conf().optBoolean("verbose");
    }

    public static String getUserIdentifier() {
        return UserIdUtils.getUserId(InternalContainer.getContext());
    }

    public static boolean isAdnInitialized() {
        return adnInitialized;
    }

    public static void setAdnInitialized(boolean initialized) {
        adnInitialized = initialized;
    }
}
