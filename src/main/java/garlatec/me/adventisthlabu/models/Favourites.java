/*
 * Realm model for one favourited hla entry, which Gson can also fill from JSON using the
 * @SerializedName keys such as "hla_no" and "is_deleted". The public getters and setters go
 * through the realmGet$/realmSet$ accessor pairs rather than the fields. On a plain instance those
 * accessors read and write the fields. A Realm proxy subclass overrides them so that reads and
 * writes go to the database.
 */
package garlatec.me.adventisthlabu.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.garlatec_me_adventisthlabu_models_FavouritesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Favourites implements RealmModel, garlatec_me_adventisthlabu_models_FavouritesRealmProxyInterface {
    private int id;
    @SerializedName("is_deleted")
    private int isDeleted;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("hla_no")
    private long hlaNo;
    @SerializedName("hla_hming")
    private String hlaHming;
    @SerializedName("created_at")
    private long createdAt;


    public Favourites() {
        // A managed proxy injects its Realm object context while it is being built. For a plain
        // new Favourites() the check is false and nothing else runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final long getCreatedAt() {
        return realmGet$createdAt();
    }

    /**
     * Returns the raw int flag rather than a boolean, so callers must compare the value
     * themselves.
     */
    public final int isDeleted() {
        return realmGet$isDeleted();
    }

    public final String getHlaHming() {
        return realmGet$hlaHming();
    }

    public final long getHlaNo() {
        return realmGet$hlaNo();
    }

    public final int getId() {
        return realmGet$id();
    }

    public final int getUserId() {
        return realmGet$userId();
    }

    /**
     * The parameters only borrow the accessor names and are ordinary values. Each setter forwards
     * to its realmSet$ method so that proxies see the write.
     */
    public final void setCreatedAt(long realmGet$createdAt) {
        realmSet$createdAt(realmGet$createdAt);
    }

    public final void setDeleted(int realmGet$isDeleted) {
        realmSet$isDeleted(realmGet$isDeleted);
    }

    public final void setHlaHming(String realmGet$hlaHming) {
        realmSet$hlaHming(realmGet$hlaHming);
    }

    public final void setHlaNo(long realmGet$hlaNo) {
        realmSet$hlaNo(realmGet$hlaNo);
    }

    public final void setId(int realmGet$id) {
        realmSet$id(realmGet$id);
    }

    public final void setUserId(int realmGet$userId) {
        realmSet$userId(realmGet$userId);
    }


    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(long value) {
        this.createdAt = value;
    }

    @Override
    public String realmGet$hlaHming() {
        return hlaHming;
    }

    @Override
    public void realmSet$hlaHming(String value) {
        this.hlaHming = value;
    }

    @Override
    public long realmGet$hlaNo() {
        return hlaNo;
    }

    @Override
    public void realmSet$hlaNo(long value) {
        this.hlaNo = value;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public int realmGet$isDeleted() {
        return isDeleted;
    }

    @Override
    public void realmSet$isDeleted(int value) {
        this.isDeleted = value;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(int value) {
        this.userId = value;
    }
}
