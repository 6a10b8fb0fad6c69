/*
 * Routes Box2D contact begin and end events to typed handlers by the user data on each fixture,
 * covering guard catches, item pickups, the exit, tutorial triggers and environment objects. The
 * static flags persist between contacts, so reset() must run before a level starts. The onExit
 * flag links two handlers: standing on a closed exit and then picking up enough items completes
 * the level.
 */
package game;

import com.badlogic.gdx.physics.box2d.Contact;

import objects.TutorialTrigger;
import objects.environments.EnvironmentObject;
import objects.environments.Exit;
import objects.items.Item;
import objects.units.Clone;
import objects.units.Guard;
import objects.units.Player;
import objects.units.Unit;

public class CollisionHandler {

  private static boolean failed;
  private static boolean completed;
  private static boolean onExit;

  public static void reset() {
    failed = false;
    completed = false;
    onExit = false;
  }

  public static boolean levelFailed() {
    return failed;
  }

  public static boolean levelCompleted() {
    return completed;
  }

  /**
   * Each category is tested in both fixture orders, because Box2D may list either body as fixture
   * A. The groups are separate if statements, so one contact is checked against every group.
   */
  public static void handle(Contact contact) {
    Object obj1 = contact.getFixtureA().getUserData();
    Object obj2 = contact.getFixtureB().getUserData();
    // No collision if any unit is caught
    if (obj1 instanceof Unit && ((Unit) obj1).isCaught()) return;
    if (obj2 instanceof Unit && ((Unit) obj2).isCaught()) return;

    if (obj1 instanceof Guard) {
      if (obj2 instanceof Clone) {
        handleCollision((Guard) obj1, (Clone) obj2);
      } else if (obj2 instanceof Player) {
        handleCollision((Guard) obj1, (Player) obj2);
      }
    } else if (obj2 instanceof Guard) {
      if (obj1 instanceof Clone) {
        handleCollision((Guard) obj2, (Clone) obj1);
      } else if (obj1 instanceof Player) {
        handleCollision((Guard) obj2, (Player) obj1);
      }
    }

    if (obj1 instanceof Item) {
      if (obj2 instanceof Clone) {
        handleCollision((Item) obj1, (Clone) obj2);
      } else if (obj2 instanceof Player) {
        handleCollision((Item) obj1, (Player) obj2);
      }
    } else if (obj2 instanceof Item) {
      if (obj1 instanceof Clone) {
        handleCollision((Item) obj2, (Clone) obj1);
      } else if (obj1 instanceof Player) {
        handleCollision((Item) obj2, (Player) obj1);
      }
    }

    if (obj1 instanceof Exit) {
      if (obj2 instanceof Player) {
        handleCollision((Exit) obj1, (Player) obj2);
      }
    } else if (obj2 instanceof Exit) {
      if (obj1 instanceof Player) {
        handleCollision((Exit) obj2, (Player) obj1);
      }
    }

    // TUTORIAL ONLY
    if (obj1 instanceof TutorialTrigger) {
      if (obj2 instanceof Player) {
        handleCollision((TutorialTrigger) obj1, (Player) obj2);
      }
    } else if (obj2 instanceof TutorialTrigger) {
      if (obj1 instanceof Player) {
        handleCollision((TutorialTrigger) obj2, (Player) obj1);
      }
    }

    // These groups test obj1 for the environment object or the unit instead of obj2 for the
    // environment object, but they still cover both fixture orders.
    if (obj1 instanceof EnvironmentObject) {
      if (obj2 instanceof Player) {
        handleCollision((EnvironmentObject) obj1, (Player) obj2);
      }
    } else if (obj1 instanceof Player) {
      if (obj2 instanceof EnvironmentObject) {
        handleCollision((EnvironmentObject) obj2, (Player) obj1);
      }
    }
    if (obj1 instanceof EnvironmentObject) {
      if (obj2 instanceof Clone) {
        handleCollision((EnvironmentObject) obj1, (Clone) obj2);
      }
    } else if (obj1 instanceof Clone) {
      if (obj2 instanceof EnvironmentObject) {
        handleCollision((EnvironmentObject) obj2, (Clone) obj1);
      }
    }
  }

  /**
   * Only exit and environment-object contacts have end handling; guard, item and tutorial contacts
   * are ignored when they end.
   */
  public static void handleEnd(Contact contact) {
    Object obj1 = contact.getFixtureA().getUserData();
    Object obj2 = contact.getFixtureB().getUserData();
    if (obj1 instanceof Exit) {
      if (obj2 instanceof Player) {
        handleCollisionEnd((Exit) obj1, (Player) obj2);
      }
    } else if (obj2 instanceof Exit) {
      if (obj1 instanceof Player) {
        handleCollisionEnd((Exit) obj2, (Player) obj1);
      }
    }

    if (obj1 instanceof EnvironmentObject) {
      if (obj2 instanceof Player) {
        handleCollisionEnd((EnvironmentObject) obj1, (Player) obj2);
      }
    } else if (obj1 instanceof Player) {
      if (obj2 instanceof EnvironmentObject) {
        handleCollisionEnd((EnvironmentObject) obj2, (Player) obj1);
      }
    }

    if (obj1 instanceof EnvironmentObject) {
      if (obj2 instanceof Clone) {
        handleCollisionEnd((EnvironmentObject) obj1, (Clone) obj2);
      }
    } else if (obj1 instanceof Clone) {
      if (obj2 instanceof EnvironmentObject) {
        handleCollisionEnd((EnvironmentObject) obj2, (Clone) obj1);
      }
    }
  }

  /**
   * The catch, the guard animation and the sound happen once per unit. Any carried items are then
   * dropped at the unit's coordinates, with the count read before dropItems so it can be passed to
   * reset.
   */
  private static void handleCollision(Guard g, Player p) {
    if (!p.isCaught()) {
      p.setCaught();
      g.setCatching();
      SoundSystem.catchUnit(p.getPosition());
    }
    if (p.getNumItems() > 0) {
      int num = p.getNumItems();
      Item item = p.dropItems();
      item.reset(num, p.getX(), p.getY());
    }
  }

  private static void handleCollision(Guard g, Clone c) {
    if (!c.isCaught()) {
      c.setCaught();
      g.setCatching();
      SoundSystem.catchUnit(c.getPosition());
    }
    if (c.getNumItems() > 0) {
      int num = c.getNumItems();
      Item item = c.dropItems();
      item.reset(num, c.getX(), c.getY());
    }
  }

  /**
   * A dropped item defers to continueCollision instead of being picked up. A picked-up item is
   * marked not alive, so repeated contacts with it do nothing. If the player is already on a
   * closed exit and now has enough items, the level completes here.
   */
  private static void handleCollision(Item i, Player p) {
    if (i.isAlive()) {
      if (i.isDropped()) {
        i.continueCollision();
      } else {
        p.giveNumItems(i.getValue(), i);
        i.setAlive(false);
        p.setGrab();
        SoundSystem.pickupItem(p.getPosition());
        if (onExit && p.hasEnoughItems()) {
          completed = true;
          HUDModel.stopItemWarning();
        }
      }
    }
  }

  private static void handleCollision(Item i, Clone c) {
    if (i.isAlive()) {
      if (i.isDropped()) {
        i.continueCollision();
      } else {
        c.giveNumItems(i.getValue(), i);
        i.setAlive(false);
        c.setGrab();
        SoundSystem.pickupItem(c.getPosition());
      }
    }
  }

  /**
   * An open exit completes the level at once. A closed exit sets onExit and shows the item
   * warning, so a later pickup can still complete the level.
   */
  private static void handleCollision(Exit e, Player p) {
    if (e.isOpen()) {
      completed = true;
      HUDModel.stopItemWarning();
    } else {
      onExit = true;
      HUDModel.startItemWarning();
    }
  }

  /**
   * Leaving the exit clears onExit, so pickups made elsewhere no longer complete the level.
   */
  private static void handleCollisionEnd(Exit e, Player p) {
    onExit = false;
    HUDModel.stopItemWarning();
  }

  /**
   * The count tracks how many units overlap the object. Only the first contact from no-contact
   * mode starts the countdown; later contacts just add to the count. For example, with two units
   * on the object, one leaving drops the count to 1 and keeps the mode.
   */
  private static void handleCollision(EnvironmentObject en, Player p) {
    en.addCount();
    en.addActivator(p);
    if (en.getMode() == EnvironmentObject.MODE_NO_CONTACT) en.setMode(EnvironmentObject.MODE_IN_COUNTDOWN);
  }

  /**
   * The tutorial status is a shared static flag. A type 0 trigger sets it unless the tutorial is
   * done; a type 1 trigger marks the tutorial done only if the status was set, then clears the
   * status.
   */
  private static void handleCollision(TutorialTrigger t, Player p) {
    if (t.getTriggerType()
        == 0) { // Type 0 collision occurs when player moves onto a trigger location
      if (!TutorialTrigger.getDone()) {
        TutorialTrigger.setStatus(true);
      }
    } else if (t.getTriggerType()
        == 1) { // Type 1 collision occurs when player moves off of any trigger tile
      if (TutorialTrigger.getStatus())
        TutorialTrigger.setDone(
            true); // If the status was set, mark the tutorial as done
      TutorialTrigger.setStatus(false);
    }
  }

  /**
   * Contact mode resets only when the last overlapping unit leaves and the count reaches 0.
   */
  private static void handleCollisionEnd(EnvironmentObject en, Player p) {
    en.decCount();
    en.removeActivator(p);
    if (en.getCount() == 0) en.setMode(EnvironmentObject.MODE_NO_CONTACT);
  }

  private static void handleCollision(EnvironmentObject en, Clone c) {
    en.addCount();
    en.addActivator(c);
    if (en.getMode() == EnvironmentObject.MODE_NO_CONTACT) en.setMode(EnvironmentObject.MODE_IN_COUNTDOWN);
  }

  private static void handleCollisionEnd(EnvironmentObject en, Clone c) {
    en.decCount();
    en.removeActivator(c);
    if (en.getCount() == 0) en.setMode(EnvironmentObject.MODE_NO_CONTACT);
  }
}
