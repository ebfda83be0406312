/*
 * Gives layout view ids their own names in the nested ViewIds class, so screens can look views up
 * through AppIds.ViewIds. Each field copies the R.id constant of the same name when the class is
 * first loaded. The values are build-generated resource ids and can change from one build to the
 * next, so they suit lookups in the running app but not saving or sending. Not every id goes
 * through here: UsersAdapter reads R.id.userNameTV and R.id.userEmailTV directly.
 */
package garlatec.me.adventisthlabu;

/**
 * View ids the screens look up, each the R.id of the same name.
 */
public final class AppIds {
    /**
     * Fields stay in ASCII order of their names, with capitals before small letters, so
     * favRecyclerView comes before favfab. A new id goes in its place in that order. Renaming or
     * removing a view in a layout makes the matching line here fail to compile until it is changed
     * too.
     */
    public static final class ViewIds {
        public static final int addChangBtn = R.id.addChangBtn;
        public static final int addfab = R.id.addfab;
        public static final int avatarIV = R.id.avatarIV;
        public static final int bridgeET = R.id.bridgeET;
        public static final int closeSearchIV = R.id.closeSearchIV;
        public static final int contentFrame = R.id.contentFrame;
        public static final int currentRoleSP = R.id.currentRoleSP;
        public static final int deleteBtn = R.id.deleteBtn;
        public static final int dohET = R.id.dohET;
        public static final int drawerLayout = R.id.drawerLayout;
        public static final int editfab = R.id.editfab;
        public static final int emailTV = R.id.emailTV;
        public static final int fab = R.id.fab;
        public static final int favRecyclerView = R.id.favRecyclerView;
        public static final int favfab = R.id.favfab;
        public static final int fontControlLayout = R.id.fontControlLayout;
        public static final int fontSizeDecreaseTV = R.id.fontSizeDecreaseTV;
        public static final int fontSizeIncreaseTV = R.id.fontSizeIncreaseTV;
        public static final int fullscreenfab = R.id.fullscreenfab;
        /**
         * AppStartTest finds this id on the launch screen and expects a visible SignInButton, so
         * the login layout must keep a view of this id and type.
         */
        public static final int googleSignInBtn = R.id.googleSignInBtn;
        public static final int hlaHmingENET = R.id.hlaHmingENET;
        public static final int hlaHmingET = R.id.hlaHmingET;
        public static final int hlaNoET = R.id.hlaNoET;
        public static final int hlathuLayout = R.id.hlathuLayout;
        public static final int indexProgressBar = R.id.indexProgressBar;
        public static final int indexRV = R.id.indexRV;
        public static final int indexSearchET = R.id.indexSearchET;
        public static final int letlingtuteET = R.id.letlingtuteET;
        public static final int licenseTV = R.id.licenseTV;
        public static final int listIndexTB = R.id.listIndexTB;
        public static final int loadingIv = R.id.loadingIv;
        public static final int loginTypeTV = R.id.loginTypeTV;
        public static final int menuBtn = R.id.menuBtn;
        public static final int nameTV = R.id.nameTV;
        public static final int navigationView = R.id.navigationView;
        public static final int phuahtuET = R.id.phuahtuET;
        public static final int previewRV = R.id.previewRV;
        public static final int recyclerview = R.id.recyclerview;
        public static final int searchBtn = R.id.searchBtn;
        public static final int searchET = R.id.searchET;
        public static final int searchIV = R.id.searchIV;
        public static final int searchTerm = R.id.searchTerm;
        public static final int searchfab = R.id.searchfab;
        public static final int sharefab = R.id.sharefab;
        public static final int submitBtn = R.id.submitBtn;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int syncBtn = R.id.syncBtn;
        public static final int thunawnET = R.id.thunawnET;
        public static final int titleTV = R.id.titleTV;
        public static final int toolbarRl = R.id.toolbarRl;
        public static final int updateBtn = R.id.updateBtn;
        public static final int userfab = R.id.userfab;
        public static final int versionTV = R.id.versionTV;
        public static final int webview = R.id.webview;
    }
}
