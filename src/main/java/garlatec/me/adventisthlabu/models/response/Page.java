/*
 * Holds one page of Hla entries, which come under the JSON key data, together with the paging
 * values that arrive with them: page numbers, counts, a path and the first, previous, next and
 * last page URLs. Gson fills every field from the snake_case key named in its @SerializedName
 * annotation. Nothing here computes or checks these values, so they stay exactly as received. All
 * numbers are boxed Long, so any absent key reads back null.
 */
package garlatec.me.adventisthlabu.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Page {
    @SerializedName("last_page_url")
    private String lastPageUrl;

    @SerializedName("current_page")
    private Long currentPage;

    /**
     * The wildcard lets setHla take a list of any Hla subtype, and getHla returns that same list
     * typed as List<Hla>.
     */
    @SerializedName("data")
    private List<? extends Hla> hla;

    @SerializedName("prev_page_url")
    private String prevPageUrl;

    @SerializedName("to")
    private Long to;

    @SerializedName("total")
    private Long total;

    @SerializedName("per_page")
    private Long perPage;

    @SerializedName("path")
    private String path;

    @SerializedName("last_page")
    private Long lastPage;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    @SerializedName("from")
    private Long from;

    @SerializedName("first_page_url")
    private String firstPageUrl;

    /**
     * Gson can build the object through this no-arg constructor, and every field stays null until
     * its key is read.
     */
    public Page() {
    }

    public final String getLastPageUrl() {
        return this.lastPageUrl;
    }

    public final void setLastPageUrl(String lastPageUrl) {
        this.lastPageUrl = lastPageUrl;
    }

    public final Long getCurrentPage() {
        return this.currentPage;
    }

    public final void setCurrentPage(Long currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Returns the stored list itself through an unchecked cast, not a copy, so changes made
     * through it reach the list that setHla stored.
     */
    public final List<Hla> getHla() {
        return (List<Hla>) this.hla;
    }

    public final void setHla(List<? extends Hla> hla) {
        this.hla = hla;
    }

    public final String getPrevPageUrl() {
        return this.prevPageUrl;
    }

    public final void setPrevPageUrl(String prevPageUrl) {
        this.prevPageUrl = prevPageUrl;
    }

    public final Long getTo() {
        return this.to;
    }

    public final void setTo(Long to) {
        this.to = to;
    }

    public final Long getTotal() {
        return this.total;
    }

    public final void setTotal(Long total) {
        this.total = total;
    }

    public final Long getPerPage() {
        return this.perPage;
    }

    public final void setPerPage(Long perPage) {
        this.perPage = perPage;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final Long getLastPage() {
        return this.lastPage;
    }

    public final void setLastPage(Long lastPage) {
        this.lastPage = lastPage;
    }

    public final String getNextPageUrl() {
        return this.nextPageUrl;
    }

    public final void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public final Long getFrom() {
        return this.from;
    }

    public final void setFrom(Long from) {
        this.from = from;
    }

    public final String getFirstPageUrl() {
        return this.firstPageUrl;
    }

    public final void setFirstPageUrl(String firstPageUrl) {
        this.firstPageUrl = firstPageUrl;
    }
}
