/*
 * Reads one entry of the metadata list that the repo holds, by its fixed index.
 */
package B1;

import app.auth.SessionHub;

/**
 * emoji2's TypefaceEmojiRasterizer under its renamed name, reading entry index of the metadata list the
 * repo (the R8-merged SessionHub) keeps in first: c() is getMetadataItem, b() getCodepointsLength and
 * a(index) getCodepointAt. Written here because the library's constructor is package-private.
 */
public final class z_2 {
    private final SessionHub repo;
    private final int index;

    public z_2(SessionHub repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /**
     * repo.first must be a C1.b_2 or the cast throws. Every call builds a new entry view, so b()
     * and a(index) each resolve the entry afresh.
     */
    public C1.b_2 c() {
        return ((C1.b_2) repo.first).c(index);
    }

    public int b() {
        return c().d();
    }

    public int a(int codepointIndex) {
        return c().e(codepointIndex);
    }
}
