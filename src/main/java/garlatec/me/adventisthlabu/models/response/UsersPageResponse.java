/*
 * Holds one page of User records under the JSON key data, together with the same paging fields
 * that Page carries for Hla entries, each mapped from a snake_case key by @SerializedName. Unlike
 * Page's wrapper, it does not extend BaseResponse, so it has no status or error of its own;
 * UsersResponse holds it as its data and supplies those. Values are kept as received, and the
 * numbers are boxed Long, so missing keys read back null.
 */
package garlatec.me.adventisthlabu.models.response;

import com.google.gson.annotations.SerializedName;

import garlatec.me.adventisthlabu.models.User;

import java.util.List;

public final class UsersPageResponse {
    /**
     * The wildcard lets setUsers take a list of any User subtype, and getUsers returns that same
     * list typed as List<User> through an unchecked cast.
     */
    @SerializedName("data")
    private List<? extends User> users;

    @SerializedName("total")
    private Long total;

    @SerializedName("last_page")
    private Long lastPage;

    @SerializedName("last_page_url")
    private String lastPageUrl;

    @SerializedName("current_page")
    private Long currentPage;

    @SerializedName("per_page")
    private Long perPage;

    @SerializedName("prev_page_url")
    private String prevPageUrl;

    @SerializedName("to")
    private Long to;

    @SerializedName("path")
    private String path;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    @SerializedName("from")
    private Long from;

    @SerializedName("first_page_url")
    private String firstPageUrl;

    /**
     * Setters store what they are given with no checks, so nothing keeps total, lastPage or
     * currentPage consistent with one another or with the size of users.
     */
    public final void setTotal(Long total) {
        this.total = total;
    }

    public final void setLastPage(Long lastPage) {
        this.lastPage = lastPage;
    }

    public final void setLastPageUrl(String lastPageUrl) {
        this.lastPageUrl = lastPageUrl;
    }

    public final void setCurrentPage(Long currentPage) {
        this.currentPage = currentPage;
    }

    public final void setPerPage(Long perPage) {
        this.perPage = perPage;
    }

    public final void setPrevPageUrl(String prevPageUrl) {
        this.prevPageUrl = prevPageUrl;
    }

    public final void setTo(Long to) {
        this.to = to;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public final void setFrom(Long from) {
        this.from = from;
    }

    public final void setFirstPageUrl(String firstPageUrl) {
        this.firstPageUrl = firstPageUrl;
    }

    /**
     * Gson can build the object through this no-arg constructor, so every field starts null before
     * any key is read.
     */
    public UsersPageResponse() {
    }

    public final Long getTotal() {
        return this.total;
    }

    public final Long getLastPage() {
        return this.lastPage;
    }

    public final String getLastPageUrl() {
        return this.lastPageUrl;
    }

    public final Long getCurrentPage() {
        return this.currentPage;
    }

    public final Long getPerPage() {
        return this.perPage;
    }

    public final String getPrevPageUrl() {
        return this.prevPageUrl;
    }

    public final Long getTo() {
        return this.to;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getNextPageUrl() {
        return this.nextPageUrl;
    }

    public final Long getFrom() {
        return this.from;
    }

    public final String getFirstPageUrl() {
        return this.firstPageUrl;
    }

    /**
     * No copy is made, so changes made through the returned list reach the stored one.
     */
    public final List<User> getUsers() {
        return (List<User>) this.users;
    }

    public final void setUsers(List<? extends User> users) {
        this.users = users;
    }
}
