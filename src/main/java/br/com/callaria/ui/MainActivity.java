/*
 * Runs the home screen. onCreate wires the drawer toggle and the item listener, and on a fresh
 * start it shows the establishment list and refreshes the stored city names. onResume then shows
 * or hides drawer items by login state. A drawer selection opens another activity, logs out, or
 * falls through to onPageRequested. onPageRequested is also the PageLoadListener entry fragments
 * call, and it sends a guest to login for any page except the list. Logout clears local
 * reservations and their notifications, the session and the Facebook login, then returns to the
 * login screen.
 */
package br.com.callaria.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import br.com.callaria.R;
import br.com.callaria.model.City;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.ui.fragment.ChangePasswordFragment;
import br.com.callaria.ui.fragment.EstablishmentListFragment;
import br.com.callaria.ui.fragment.MyReservationsFragment;
import br.com.callaria.ui.listener.PageLoadListener;
import br.com.callaria.util.Analytics;

import com.facebook.login.LoginManager;

import java.util.List;

import retrofit2.Call;

/**
 * Home screen: a navigation drawer over the pages that have no other host. The establishment list
 * comes first; my reservations, the suggestion and the password change need a logged-in user, and
 * a guest gets a login entry instead.
 */
public class MainActivity extends BaseActivity implements PageLoadListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Clears the task, so the login or sign-up screens left below are gone and Back leaves the app.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Assigned in onCreate and read by onResume, item selection and Back handling, so none of
     * those may run before onCreate.
     */
    DrawerLayout drawer;
    NavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.main_drawer);
        navigation = findViewById(R.id.main_navigation);
        // Registered as a drawer listener, the toggle tracks opening and closing. syncState makes
        // its toolbar icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.lbl_open_menu, R.string.lbl_close_menu);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigation.setNavigationItemSelectedListener(this);

        // Skipped after recreation, because the fragment manager restores the page that was shown
        // and a replace here would discard it. The cities are not fetched again in that case.
        if (savedInstanceState == null) {
            onPageRequested(R.id.main_item_establishment);
            loadCities();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A guest may have logged in from the login entry, so the menu is refreshed each time.
        boolean loggedIn = User.getUser(this) != null;
        Menu menu = navigation.getMenu();
        menu.findItem(R.id.main_item_reservations).setVisible(loggedIn);
        menu.findItem(R.id.main_item_recomendation).setVisible(loggedIn);
        menu.findItem(R.id.main_item_change_password).setVisible(loggedIn);
        menu.findItem(R.id.main_item_logout).setVisible(loggedIn);
        menu.findItem(R.id.main_item_login).setVisible(!loggedIn);
    }

    /**
     * The city picker and the GPS city read the City table, which only this fills.
     */
    private void loadCities() {
        CallariaService.getInstance().getService().getCities().enqueue(new ResponseCallback<List<String>>() {
            @Override
            public void onSuccess(Call<ApiResponse<List<String>>> call, List<String> cities) {
                // A null list leaves the stored cities untouched. Otherwise the table is emptied
                // first so names the server no longer sends disappear, and each name is saved as a
                // new row; an empty list leaves the table empty.
                if (cities == null) return;
                City.deleteAll();
                for (String name : cities) {
                    new City(name).save();
                }
            }

            // Failures are ignored, so whatever cities were stored earlier stay in use.
            @Override
            public void onError(Call<ApiResponse<List<String>>> call, Throwable t, String message) {
            }
        });
    }

    @Override
    public void onPageRequested(int page) {
        Fragment fragment;
        int title;
        if (page == R.id.main_item_recomendation) {
            fragment = SuggestEstablishmentFragment.newInstance();
            title = R.string.title_suggest_establishment;
        } else if (page == R.id.main_item_reservations) {
            fragment = MyReservationsFragment.newInstance();
            title = R.string.title_my_reservations;
        } else if (page == R.id.main_item_change_password) {
            fragment = ChangePasswordFragment.newInstance();
            title = R.string.title_change_password;
        } else {
            page = R.id.main_item_establishment;
            fragment = EstablishmentListFragment.newInstance();
            title = R.string.title_establishments;
        }
        // Only the list is open to a guest; the other pages need an account, so a guest logs in.
        if (page != R.id.main_item_establishment && User.getUser(this) == null) {
            LoginActivity.start(this, true);
            return;
        }
        // replace removes whatever fragment held the container, and commit schedules the change
        // rather than applying it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        navigation.setCheckedItem(page);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Closes the drawer for every item, including those that open another activity.
        drawer.closeDrawers();
        switch (item.getItemId()) {
            case R.id.main_item_talk_with_us:
                startActivity(new Intent(this, TalkWithUsActivity.class));
                break;
            case R.id.main_item_terms:
                startActivity(new Intent(this, TermsOfUseActivity.class));
                break;
            case R.id.main_item_privacy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.main_item_login:
                LoginActivity.start(this, true);
                break;
            case R.id.main_item_logout:
                logout();
                break;
            // Any other item is treated as a page id, and onPageRequested maps an unknown id to
            // the list.
            default:
                onPageRequested(item.getItemId());
                break;
        }
        return true;
    }

    private void logout() {
        Analytics.trackLogout();
        // logout is reached only from the logout item, which onResume shows only when getUser is
        // non-null. The user id is read here, before clearSession runs below.
        Reservation.cancelAllLocalNotifications(this, User.getUser(this).getId());
        Reservation.deleteAll();
        User.clearSession(this);
        LoginManager.getInstance().logOut();
        Analytics.reset();

        // finish removes this screen, so Back from the login screen does not return to the
        // logged-out home.
        LoginActivity.start(this, false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it leave the
        // screen.
        if (drawer.isDrawerOpen(navigation)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
