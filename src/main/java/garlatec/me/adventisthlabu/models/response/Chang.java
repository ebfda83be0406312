/*
 * Holds one record with id, parent id, order, text and update-time fields, which Gson fills from
 * the JSON keys in the @SerializedName annotations and Realm can store as a RealmObject. Each
 * public getter and setter hands off to a realmGet$ or realmSet$ method from Realm's proxy
 * interface. On an unmanaged instance those methods read and write the plain fields, while a
 * managed proxy subclass overrides them. Hla keeps a RealmList of these under the JSON key chang.
 */
package garlatec.me.adventisthlabu.models.response;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.garlatec_me_adventisthlabu_models_response_ChangRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Chang extends RealmObject implements garlatec_me_adventisthlabu_models_response_ChangRealmProxyInterface {
    /**
     * Every field is a boxed Long or a String, so a key missing from the JSON leaves it null, not
     * 0.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("parent_id")
    private Long parentId;

    @SerializedName("order")
    private Long order;

    @SerializedName("chang")
    private String chang;

    @SerializedName("updated_at")
    private String updatedAt;

    public Chang() {
        // managed proxies initialise their Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reading through realmGet$id instead of the field keeps the value right on a managed object,
     * whose proxy overrides the accessor; reading this.id would skip that override.
     */
    public final Long getId() {
        return realmGet$id();
    }

    public final void setId(Long id) {
        realmSet$id(id);
    }

    public final Long getParentId() {
        return realmGet$parentId();
    }

    public final void setParentId(Long parentId) {
        realmSet$parentId(parentId);
    }

    public final Long getOrder() {
        return realmGet$order();
    }

    public final void setOrder(Long order) {
        realmSet$order(order);
    }

    public final String getChang() {
        return realmGet$chang();
    }

    public final void setChang(String chang) {
        realmSet$chang(chang);
    }

    public final String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public final void setUpdatedAt(String updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    @Override
    public Long realmGet$id() {
        // Only unmanaged instances reach this body, which returns the raw field, null if never
        // set.
        return this.id;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public Long realmGet$parentId() {
        return this.parentId;
    }

    @Override
    public void realmSet$parentId(Long parentId) {
        this.parentId = parentId;
    }

    @Override
    public Long realmGet$order() {
        return this.order;
    }

    @Override
    public void realmSet$order(Long order) {
        this.order = order;
    }

    @Override
    public String realmGet$chang() {
        return this.chang;
    }

    @Override
    public void realmSet$chang(String chang) {
        this.chang = chang;
    }

    @Override
    public String realmGet$updatedAt() {
        return this.updatedAt;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
