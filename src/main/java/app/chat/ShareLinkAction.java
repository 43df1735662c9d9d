/*
 * No-argument action that opens a link through a Compose UriHandler, with which fixed by the
 * constructor used. The two-argument form opens a share address built from a fixed prefix plus
 * link. The three-argument form opens link itself.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareLinkAction implements Function0 {
    public final androidx.compose.ui.platform.UriHandler linkOpener;
    public final String link;
    public final int which;

    public ShareLinkAction(androidx.compose.ui.platform.UriHandler linkOpener, String link) {
        this.which = 0;
        this.linkOpener = linkOpener;
        this.link = link;
    }

    public ShareLinkAction(Object owner, androidx.compose.ui.platform.UriHandler linkOpener, String link) {
        this.which = 1;
        this.linkOpener = linkOpener;
        this.link = link;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                // Errors from openUri in this branch are not caught and reach the caller.
                String url = "https://share.example/c/" + this.link;
                this.linkOpener.openUri(url);
                break;
            default:
                androidx.compose.ui.platform.UriHandler linkOpener = this.linkOpener;
                String link = this.link;
                try {
                    linkOpener.openUri(link);
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
