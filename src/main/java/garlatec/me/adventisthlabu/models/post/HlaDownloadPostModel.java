/*
 * Request body with a user id, a token and a set of numeric fields drawn from a per-instance
 * Random. Floats i, j, m, n, iiiii and jjjjj come from nextFloat in [0,1). k and l are a random
 * int below 100 plus a fixed fraction, and iiii and jjjj are a random int below 1000 plus another
 * fraction. setup derives iii and jjj from these, while ii and jj stay 0 unless set.
 */
package garlatec.me.adventisthlabu.models.post;

import java.util.Random;

public final class HlaDownloadPostModel {

    private int user_id;

    private final Random rand = new Random();

    /**
     * Field initializers run in order before the constructor body, so i and j are the first two
     * draws from rand.
     */
    private float i = rand.nextFloat();
    private float j = rand.nextFloat();
    private int ii;
    private int jj;
    private double iii;
    private double jjj;
    private double iiii;
    private double jjjj;
    private double k;
    private double l;
    private float m;
    private float n;
    private float iiiii;
    private float jjjjj;

    private String token;

    public HlaDownloadPostModel() {
        // nextInt(100) yields 0 to 99, so k lies between 0.345 and 99.345. A draw of 7, for
        // example, gives 7.345.
        k = rand.nextInt(100) + .345;

        // The added fraction keeps l at 0.1145 or above, never zero, so setup's k / (l * 2) stays
        // finite.
        l = rand.nextInt(100) + 0.1145;

        m = rand.nextFloat();
        n = rand.nextFloat();

        // The fractions likewise keep iiii at 0.2134 or above and jjjj at 0.4214 or above, so jjjj
        // can safely divide in setup.
        iiii = rand.nextInt(1000) + 0.2134;
        jjjj = rand.nextInt(1000) + 0.4214;
        iiiii = rand.nextFloat();
        jjjjj = rand.nextFloat();

        // token starts as the empty string rather than null until setToken replaces it.
        token = "";
    }


    public final float getI() {
        return i;
    }

    public final int getIi() {
        return ii;
    }

    public final double getIii() {
        return iii;
    }

    public final double getIiii() {
        return iiii;
    }

    public final float getIiiii() {
        return iiiii;
    }

    public final float getJ() {
        return j;
    }

    public final int getJj() {
        return jj;
    }

    public final double getJjj() {
        return jjj;
    }

    public final double getJjjj() {
        return jjjj;
    }

    public final float getJjjjj() {
        return jjjjj;
    }

    public final double getK() {
        return k;
    }

    public final double getL() {
        return l;
    }

    public final float getM() {
        return m;
    }

    public final float getN() {
        return n;
    }

    public final Random getRand() {
        return rand;
    }

    public final String getToken() {
        return token;
    }

    public final int getUser_id() {
        return user_id;
    }

    public final void setI(float i) {
        this.i = i;
    }

    public final void setIi(int ii) {
        this.ii = ii;
    }

    public final void setIii(double iii) {
        this.iii = iii;
    }

    public final void setIiii(double iiii) {
        this.iiii = iiii;
    }

    public final void setIiiii(float iiiii) {
        this.iiiii = iiiii;
    }

    public final void setJ(float j) {
        this.j = j;
    }

    public final void setJj(int jj) {
        this.jj = jj;
    }

    public final void setJjj(double jjj) {
        this.jjj = jjj;
    }

    public final void setJjjj(double jjjj) {
        this.jjjj = jjjj;
    }

    public final void setJjjjj(float jjjjj) {
        this.jjjjj = jjjjj;
    }

    public final void setK(double k) {
        this.k = k;
    }

    public final void setL(double l) {
        this.l = l;
    }

    public final void setM(float m) {
        this.m = m;
    }

    public final void setN(float n) {
        this.n = n;
    }


    public final void setToken(String str) {
        this.token = str;
    }

    public final void setUser_id(int i) {
        this.user_id = i;
    }

    /**
     * Until setup or the matching setters run, iii and jjj are 0.0. Example: iiii 10.2134 and jjjj
     * 20.4214 give iii = 10.2134 / 10.2107, about 1.0003, and k 7.345 with l 3.1145 gives jjj =
     * 7.345 / 6.229, about 1.1792. A setter that puts 0 into jjjj or l yields Infinity or NaN
     * rather than an exception, since these are double divisions.
     */
    public final void setup() {
        this.iii = this.iiii / (this.jjjj / 2.0f);
        this.jjj = this.k / (this.l * 2);
    }

}
