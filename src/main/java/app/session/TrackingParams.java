package app.session;

import java.util.List;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

public abstract class TrackingParams {

    public static final List<Triple<String, String, Integer>> trackingParams;
    public static final Regex controlCharsPattern;

    static {
        Triple<String, String, Integer>[] entries = new Triple[8];
        Integer num = 100;
        entries[0] = new Triple<>("utm_source", "utmSource", num);
        entries[1] = new Triple<>("utm_medium", "utmMedium", num);
        entries[2] = new Triple<>("utm_campaign", "utmCampaign", num);
        entries[3] = new Triple<>("utm_term", "utmTerm", num);
        entries[4] = new Triple<>("utm_content", "utmContent", num);
        entries[5] = new Triple<>("ref", "ref", num);
        entries[6] = new Triple<>("referrer", "referrer", 500);
        entries[7] = new Triple<>("landing", "landingPath", 200);
        trackingParams = CollectionsKt.listOf(entries);
        controlCharsPattern = new Regex("[\\u0000-\\u001f\\u007f-\\u009f]");
    }
}
