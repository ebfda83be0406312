package garlatec.me.adventisthlabu;

import android.app.Application;

import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.User;
import garlatec.me.adventisthlabu.network.ApiClient;

import io.realm.Realm;

/**
 * The program's start: opens the database and creates the shared DbSource and ApiClient. It also
 * hands the user picked in UsersActivity to UserDetailActivity.
 */
public final class MyApp extends Application {
    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        DbSource.companion.getInstance();
        ApiClient.companion.requireInstance();
    }

    /**
     * Named apart from Context.getUser(), which the platform holds.
     */
    public User getSelectedUser() {
        return user;
    }

    public void setSelectedUser(User user) {
        this.user = user;
    }
}
