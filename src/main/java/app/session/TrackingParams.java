package app.session;

import java.util.List;

public abstract class TrackingParams {

    public static final List trackingParams;
    public static final o4.h controlCharsPattern;

    static {
        S3.m_2[] entries = new S3.m_2[8];
        Integer num = 100;
        entries[0] = new S3.m_2("utm_source", "utmSource", num);
        entries[1] = new S3.m_2("utm_medium", "utmMedium", num);
        entries[2] = new S3.m_2("utm_campaign", "utmCampaign", num);
        entries[3] = new S3.m_2("utm_term", "utmTerm", num);
        entries[4] = new S3.m_2("utm_content", "utmContent", num);
        entries[5] = new S3.m_2("ref", "ref", num);
        entries[6] = new S3.m_2("referrer", "referrer", 500);
        entries[7] = new S3.m_2("landing", "landingPath", 200);
        trackingParams = T3.m_2.r0(entries);
        controlCharsPattern = new o4.h("[\\u0000-\\u001f\\u007f-\\u009f]");
    }
}
