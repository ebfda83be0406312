/*
 * Holds one entry as a Realm-storable object that Gson fills from JSON: two long numbers, several
 * text fields, an update time and a RealmList of Chang records under the key chang. Its getters
 * and setters pass through realmGet$/realmSet$ methods from Realm's proxy interface, which on an
 * unmanaged instance just read and write the fields. user_id and token sit outside that path, with
 * no JSON key annotation and direct field access. equals and hashCode both rest on hlaHming alone,
 * so two entries sharing that text count as one in sets and maps.
 */
package garlatec.me.adventisthlabu.models.response;

import kotlin.text.StringsKt;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.garlatec_me_adventisthlabu_models_response_HlaRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Objects;

public class Hla extends RealmObject implements garlatec_me_adventisthlabu_models_response_HlaRealmProxyInterface {
    /**
     * id and hlano are primitive long, so a missing JSON key leaves 0, while Chang's boxed Long
     * fields stay null.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("hlano")
    private long hlano;

    @SerializedName("thunawn")
    private String thunawn;

    @SerializedName("hla_hming")
    private String hlaHming;

    @SerializedName("hla_hming_en")
    private String hlaHmingEn;

    @SerializedName("bridge")
    private String bridge;

    @SerializedName("phuahtu")
    private String phuahtu;

    @SerializedName("doh")
    private String doh;

    @SerializedName("letlingtu")
    private String letlingtu;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * The JSON key chang lands in the field hla_chang, so renaming either side means keeping the
     * annotation in step.
     */
    @SerializedName("chang")
    private RealmList<Chang> hla_chang;

    private int user_id;
    private String token;

    public Hla() {
        // managed proxies initialise their Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final long getId() {
        return realmGet$id();
    }

    public final void setId(long id) {
        realmSet$id(id);
    }

    public final long getHlano() {
        return realmGet$hlano();
    }

    public final void setHlano(long hlano) {
        realmSet$hlano(hlano);
    }

    public final String getThunawn() {
        return realmGet$thunawn();
    }

    public final void setThunawn(String thunawn) {
        realmSet$thunawn(thunawn);
    }

    public final String getHlaHming() {
        return realmGet$hlaHming();
    }

    public final void setHlaHming(String hlaHming) {
        realmSet$hlaHming(hlaHming);
    }

    public final String getHlaHmingEn() {
        return realmGet$hlaHmingEn();
    }

    public final void setHlaHmingEn(String hlaHmingEn) {
        realmSet$hlaHmingEn(hlaHmingEn);
    }

    public final String getBridge() {
        return realmGet$bridge();
    }

    public final void setBridge(String bridge) {
        realmSet$bridge(bridge);
    }

    public final String getPhuahtu() {
        return realmGet$phuahtu();
    }

    public final void setPhuahtu(String phuahtu) {
        realmSet$phuahtu(phuahtu);
    }

    public final String getDoh() {
        return realmGet$doh();
    }

    public final void setDoh(String doh) {
        realmSet$doh(doh);
    }

    public final String getLetlingtu() {
        return realmGet$letlingtu();
    }

    public final void setLetlingtu(String letlingtu) {
        realmSet$letlingtu(letlingtu);
    }

    public final String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public final void setUpdatedAt(String updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    /**
     * Hands back the raw RealmList from realmGet$hla_chang typed as RealmList<Chang>; it is null
     * until set or filled from JSON.
     */
    public final RealmList<Chang> getHla_chang() {
        return realmGet$hla_chang();
    }

    public final void setHla_chang(RealmList<Chang> hla_chang) {
        realmSet$hla_chang(hla_chang);
    }

    /**
     * Reads the field directly, not through the realmGet$ layer that the other getters use.
     */
    public final int getUser_id() {
        return user_id;
    }

    public final void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id=id;
    }

    @Override
    public long realmGet$hlano() {
        return this.hlano;
    }

    @Override
    public void realmSet$hlano(long hlano) {
        this.hlano = hlano;
    }

    @Override
    public String realmGet$thunawn() {
        return this.thunawn;
    }

    @Override
    public void realmSet$thunawn(String thunawn) {
        this.thunawn = thunawn;
    }

    @Override
    public String realmGet$hlaHming() {
        return this.hlaHming;
    }

    @Override
    public void realmSet$hlaHming(String hlaHming) {
        this.hlaHming = hlaHming;
    }

    @Override
    public String realmGet$hlaHmingEn() {
        return this.hlaHmingEn;
    }

    @Override
    public void realmSet$hlaHmingEn(String hlaHmingEn) {
        this.hlaHmingEn = hlaHmingEn;
    }

    @Override
    public String realmGet$bridge() {
        return this.bridge;
    }

    @Override
    public void realmSet$bridge(String bridge) {
        this.bridge = bridge;
    }

    @Override
    public String realmGet$phuahtu() {
        return this.phuahtu;
    }

    @Override
    public void realmSet$phuahtu(String phuahtu) {
        this.phuahtu = phuahtu;
    }

    @Override
    public String realmGet$doh() {
        return this.doh;
    }

    @Override
    public void realmSet$doh(String doh) {
        this.doh = doh;
    }

    @Override
    public String realmGet$letlingtu() {
        return this.letlingtu;
    }

    @Override
    public void realmSet$letlingtu(String letlingtu) {
        this.letlingtu = letlingtu;
    }

    @Override
    public String realmGet$updatedAt() {
        return this.updatedAt;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Uses the raw RealmList type, and getHla_chang and setHla_chang convert it to and from
     * RealmList<Chang> without a check.
     */
    @Override
    public RealmList realmGet$hla_chang() {
        return this.hla_chang;
    }

    @Override
    public void realmSet$hla_chang(RealmList hla_chang) {
        this.hla_chang = hla_chang;
    }

    /**
     * Only hlaHming, as judged by StringsKt.equals, decides equality between two Hla objects; id and hlano are
     * not consulted. For any other type, this falls back to super.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Hla) {
            // With ignoreCase false the match is exact and case-sensitive: "Abc" against "abc"
            // gives false. Two null names are equal, but one null name against a non-null one is
            // not.
            return StringsKt.equals(((Hla) obj).realmGet$hlaHming(), this.realmGet$hlaHming(), false);
        }
        // Any argument that is not an Hla reaches this line, and so does null, since null
        // instanceof Hla is false.
        return super.equals(obj);
    }

    /**
     * The hash is hlaHming's, the one field equals compares, so equal objects hash alike; a null
     * name gives 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.realmGet$hlaHming());
    }

}
