/*
 * An immutable value for the pager's current page; equality and hashing use that page alone.
 */
package announcementstate;

import java.util.Objects;

/** The announcement pager's state: the zero-based page shown. */
public final class AnnouncementState {
    public final int currentPage;

    /** The last argument is a defaults mask: bit 0 set means the first page. */
    public AnnouncementState(int currentPage, int defaults) {
        // Only bit 0 of defaults is read. For example, (3, 1) yields page 0, while (3, 0) and (3,
        // 2) both yield page 3.
        this.currentPage = (defaults & 1) != 0 ? 0 : currentPage;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnnouncementState && ((AnnouncementState) o).currentPage == currentPage;
    }

    @Override
    public int hashCode() {
        return Objects.hash(currentPage);
    }
}
