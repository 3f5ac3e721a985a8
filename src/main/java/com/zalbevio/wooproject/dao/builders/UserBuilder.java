/*
 * Maps user data between the User model, with its nested UserDetails, and the flat UserDB storage
 * record. Writing flattens the details into columns, stores a missing home spot as empty strings
 * and serializes the profile progression to UTF-8 Gson JSON. Reading reverses each step, turning
 * empty home-spot strings back into null and parsing the progression bytes. Pictures are not held
 * in UserDB, so the reader takes them as a separate argument. Both methods are static and share no
 * state.
 */
package com.zalbevio.wooproject.dao.builders;

import com.google.gson.Gson;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.models.IdValue;
import com.zalbevio.wooproject.models.Picture;
import com.zalbevio.wooproject.models.ProfileProgression;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.models.UserDetails;

import java.nio.charset.Charset;
import java.util.List;

public class UserBuilder {

    /**
     * The user's id and details must be non-null, because the id is unwrapped and the details are
     * dereferenced for most columns.
     */
    public static UserDB getUserDBFromUser(User user) {

        Gson gson = new Gson();
        UserDB db = new UserDB();

        db.setIdValue(user.getId().getIdValue());
        db.setEmail(user.getEmail());
        db.setPassword(user.getPassword());
        db.setUsername(user.getUsername());
        db.setGame_type(user.getGame_type());

        UserDetails details = user.getDetails();
        db.setName(details.getName());
        db.setLastname(details.getLastname());
        db.setCountry(details.getCountry());
        db.setGender(details.getGender());
        db.setBirthday(details.getBirthday());
        db.setHighestAir(details.getHighestAir());
        db.setNumberOfAirs(details.getNumberOfAirs());
        db.setMaxAirTime(details.getMaxAirTime());
        db.setMaxGforce(details.getMaxGForce());
        // A negative total height is clamped to 0 before storing; for example, -12 becomes 0 while
        // 40 is kept.
        db.setTotalHeight(details.getTotalHeight() < 0 ? 0 : details.getTotalHeight());
        db.setTotalAirTime(details.getTotalAirTime());
        db.setTotalTimeInWater(details.getTotalTimeInWater());
        db.setWeight(user.getDetails().getWeight());
        db.setEnableNotifications(user.isEnable_notifications());
        db.setNumberOfSessions(user.getDetails().getNumberOfSessions());
        db.setFollowersNum(user.getFollowers());
        db.setFollowingNum(user.getFollowing());
        db.setImFollowingHim(user.isfollowing());

        // With no home spot, all three home-spot columns become empty strings, and
        // getUserFromUserDB treats an empty home-spot id as that absent case.
        if (user.getDetails().get_homespot() != null) {
            db.setHomeSpot(user.getDetails().get_homespot().getIdValue());
            db.setHomespot_name(user.getDetails().getHomespot_name());
            db.setHomespot_country(user.getDetails().getHomespot_country());
        } else {
            db.setHomeSpot("");
            db.setHomespot_name("");
            db.setHomespot_country("");
        }

        db.setMaxsession_score(details.getMaxsession_score());
        db.setTotalsession_score(details.getTotalsession_score());
        db.setMaxscore(details.getMaxscore());
        db.setMax_pop(details.getMaxPop());

        // Progression is stored as Gson JSON in UTF-8 bytes; when it is null, the column is left
        // unset.
        if (user.getProfileProgression() != null) {
            db.setProgression(gson.toJson(user.getProfileProgression()).getBytes(Charset.forName("UTF-8")));
        }

        return db;
    }

    /**
     * Builds a User from a record plus the caller's picture list, which is attached to the details
     * as given.
     */
    public static User getUserFromUserDB(UserDB userDB, List<Picture> pictures) {

        Gson gson = new Gson();
        User user = new User();

        // The details object must exist before the following lines, which all write through
        // getDetails().
        user.setDetails(new UserDetails());
        user.setId(new IdValue(userDB.getIdValue()));
        user.setEmail(userDB.getEmail());
        user.setPassword(userDB.getPassword());
        user.setUsername(userDB.getUsername());
        user.setGame_type(userDB.getGame_type());
        user.getDetails().setLastname(userDB.getLastname());
        user.getDetails().setName(userDB.getName());
        user.getDetails().setPictures(pictures);
        user.getDetails().setName(userDB.getName());
        user.getDetails().setCountry(userDB.getCountry());
        user.getDetails().setGender(userDB.getGender());
        user.getDetails().setBirthday(userDB.getBirthday());
        user.getDetails().setHighestAir(userDB.getHighestAir());
        user.getDetails().setNumberOfAirs(userDB.getNumberOfAirs());
        user.getDetails().setMaxAirTime(userDB.getMaxAirTime());
        user.getDetails().setMaxGForce(userDB.getMaxGforce());
        // The same clamp as on write applies here, so a negative stored height reads back as 0.
        user.getDetails().setTotalHeight(userDB.getTotalHeight()  < 0 ? 0 : userDB.getTotalHeight());
        user.getDetails().setTotalAirTime(userDB.getTotalAirTime());
        user.getDetails().setTotalTimeInWater(userDB.getTotalTimeInWater());
        user.getDetails().setWeight(userDB.getWeight());
        user.getDetails().setNumberOfSessions(userDB.getNumberOfSessions());
        user.getDetails().setMaxPop(userDB.getMax_pop());
        user.setEnable_notifications(userDB.getEnableNotifications());
        user.setFollowers(userDB.getFollowersNum());
        user.setFollowing(userDB.getFollowingNum());
        user.setIsfollowing(userDB.getImFollowingHim());

        // The empty-string marker written by getUserDBFromUser maps back to a null id, name and
        // country; the stored home-spot id must not be null, since equals is called on it.
        if (userDB.getHomeSpot().equals("")) {
            user.getDetails().set_homespot(null);
            user.getDetails().setHomespot_name(null);
            user.getDetails().setHomespot_country(null);
        } else {
            user.getDetails().set_homespot(new IdValue(userDB.getHomeSpot()));
            user.getDetails().setHomespot_name(userDB.getHomespot_name());
            user.getDetails().setHomespot_country(userDB.getHomespot_country());
        }

        user.getDetails().setMaxsession_score(userDB.getMaxsession_score());
        user.getDetails().setTotalsession_score(userDB.getTotalsession_score());
        user.getDetails().setMaxscore(userDB.getMaxscore());

        // Only a non-null, non-empty byte array is parsed; otherwise the user's progression is
        // left unset. The bytes are decoded as UTF-8 and parsed by Gson into a ProfileProgression.
        if (userDB.getProgression() != null && userDB.getProgression().length > 0) {
            user.setProfileProgression(gson.fromJson(new String(userDB.getProgression(), Charset.forName("UTF-8")), ProfileProgression.class));
        }

        return user;
    }

}
