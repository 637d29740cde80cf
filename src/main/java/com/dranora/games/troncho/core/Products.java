/*
 * Lists the purchasable items, links some to bonus types, and records ownership and a trial
 * countdown as entries in the controller's key-value storage, keyed by the item names.
 */
package com.dranora.games.troncho.core;

import com.dranora.games.troncho.core.entities.Bonous;

import java.util.ArrayList;

public class Products
{
  public static enum item {
    fourmissiles(Bonous.Type.missile),
    boom(Bonous.Type.balls),
    /**
     * Items with a null type are only flags and never appear in the bonus list.
     */
    troncho_fast(null),
    fireball(Bonous.Type.fireball),
    guidedmissile(Bonous.Type.guidedmissile),
    lasergun(Bonous.Type.shooter),
    spaceship(Bonous.Type.ballon),
    twosteps(null),
    all(null),
    START_TRIAL(null), troncho_fire(null), remove_ads(null);

    item(Bonous.Type type) {
      this.type = type;
    }

    Bonous.Type type;
  }

  /**
   * Any stored value counts as owned, and a stored entry for all unlocks every item.
   */
  public static boolean isItemActive (String itemName) {
    return TronchoController.storage().getItem(itemName) != null
        || TronchoController.storage().getItem(item.all.name()) != null;
  }

  public static void setItemActive (String item) {
    TronchoController.storage().setItem(item, "true");
  }

  public static ArrayList<String> getListOfItems ()
  {
    final ArrayList<String> list = new ArrayList<String>();
    for (final item i : item.values()) {
      if (i.type != null) {
        // On levels "-1" and "0" every item with a type is listed whether owned or not; the result
        // holds each type's val in enum order.
        if (isItemActive(i.name()) || TronchoController.getLevelNum().equals("-1")
            || TronchoController.getLevelNum().equals("0")) {
          list.add(i.type.val);
        }
      }
    }
    return list;
  }

  /**
   * Counts the stored trial down by one, e.g. "3" becomes "2", while "1" or a value that will not
   * parse removes the entry altogether.
   */
  public static void decreseTrialNumber () {
    String number = TronchoController.storage().getItem(item.START_TRIAL.name());
    if (number != null) {
      try {
        int num = Integer.parseInt(number);
        num--;
        if (num <= 0) {
          TronchoController.storage().removeItem(item.START_TRIAL.name());
        } else {
          TronchoController.storage().setItem(item.START_TRIAL.name(), String.valueOf(num));
        }
      } catch (Exception e) {
        TronchoController.storage().removeItem(item.START_TRIAL.name());
      }
    }
  }

  /**
   * Returns the stored trial count rewritten as a number string, or null when there is no entry or
   * it will not parse, removing the entry in both of those cases.
   */
  public static String getTrialNumber () {
    String number = TronchoController.storage().getItem(item.START_TRIAL.name());
    if (number != null) {
      try {
        int num = Integer.parseInt(number);
        return String.valueOf(num);
      } catch (Exception e) {
        TronchoController.storage().removeItem(item.START_TRIAL.name());
      }
    }else{
      TronchoController.storage().removeItem(item.START_TRIAL.name());
    }
    return null;
  }

}
