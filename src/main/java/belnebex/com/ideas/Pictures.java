/*
 * Picks a random raw SVG resource ID from a fixed table and remembers the last pick. The first
 * request copies the table into a list; every request then shuffles the whole list and takes its
 * head, so each pick is independent of the last and the same picture can come twice in a row.
 * FullscreenActivity asks for a new pick on every slideshow tick and reads the remembered pick
 * when saving, and SAVED_COMBINATIONS stores these resource IDs as ints.
 */
package belnebex.com.ideas;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * All state is in plain fields; FullscreenActivity keeps one instance and calls it from its
 * Handler on the main thread.
 */
public class Pictures {
    /**
     * Raw resource IDs of the SVG files. Order has no effect because getRandomPic shuffles, and an
     * entry added here becomes selectable with no other change. Stored rows keep the numeric ID,
     * which the build generates from the resource name.
     */
    int[] pictures = {
            R.raw.actinidiadeliciosa,
            R.raw.alcohol,
            R.raw.amulet,
            R.raw.antenna,
            R.raw.apples,
            R.raw.atomium,
            R.raw.audio,
            R.raw.bag,
            R.raw.balloon,
            R.raw.balloon2,
            R.raw.banana,
            R.raw.basketball,
            R.raw.battery,
            R.raw.bear,
            R.raw.beauty,
            R.raw.beautyi,
            R.raw.beer,
            R.raw.bike,
            R.raw.biometrics,
            R.raw.bomb,
            R.raw.books,
            R.raw.books2,
            R.raw.boy,
            R.raw.brain,
            R.raw.bread,
            R.raw.building,
            R.raw.buildings,
            R.raw.businessmen,
            R.raw.caipi,
            R.raw.camera,
            R.raw.car1,
            R.raw.car2,
            R.raw.cat,
            R.raw.celebration,
            R.raw.cemetery,
            R.raw.chemistry,
            R.raw.cherries,
            R.raw.cityscape,
            R.raw.clapper_board,
            R.raw.clef,
            R.raw.clock,
            R.raw.clocki,
            R.raw.cloud,
            R.raw.cogwheel,
            R.raw.coin,
            R.raw.coliseum,
            R.raw.computer,
            R.raw.console,
            R.raw.controller,
            R.raw.cottage,
            R.raw.countryside,
            R.raw.crowdsourcing,
            R.raw.crown,
            R.raw.cup,
            R.raw.diary,
            R.raw.dice,
            R.raw.dinghy,
            R.raw.disc,
            R.raw.dna,
            R.raw.drum,
            R.raw.earth,
            R.raw.easel,
            R.raw.egg,
            R.raw.electronics,
            R.raw.email,
            R.raw.engine,
            R.raw.exercising,
            R.raw.eye_1185226,
            R.raw.face,
            R.raw.family,
            R.raw.familytree,
            R.raw.fingerprint,
            R.raw.fire,
            R.raw.flask,
            R.raw.flowerpot,
            R.raw.football,
            R.raw.forest,
            R.raw.fourleafclover,
            R.raw.freedom,
            R.raw.french,
            R.raw.full_moon,
            R.raw.game,
            R.raw.gear,
            R.raw.ghost,
            R.raw.gift,
            R.raw.glass,
            R.raw.glasses,
            R.raw.glassesi,
            R.raw.goldbar,
            R.raw.gooseberry,
            R.raw.graduation,
            R.raw.grandpiano,
            R.raw.group,
            R.raw.guitar,
            R.raw.guitarist,
            R.raw.halloween,
            R.raw.hamburger,
            R.raw.hammer,
            R.raw.hand,
            R.raw.harddisk,
            R.raw.headphone,
            R.raw.highspeedtrain,
            R.raw.ipod,
            R.raw.jewels,
            R.raw.juice,
            R.raw.juice2,
            R.raw.karaoke,
            R.raw.karate,
            R.raw.keyring,
            R.raw.king,
            R.raw.knocker,
            R.raw.ladder,
            R.raw.ladybug,
            R.raw.lamp,
            R.raw.lampi,
            R.raw.landscape,
            R.raw.laurelwreath,
            R.raw.lighthouse,
            R.raw.linked,
            R.raw.liquid,
            R.raw.lotus,
            R.raw.loudspeaker,
            R.raw.man2,
            R.raw.map,
            R.raw.microchip,
            R.raw.microscope,
            R.raw.mobile,
            R.raw.money,
            R.raw.money2,
            R.raw.monitor,
            R.raw.mouse,
            R.raw.muffin,
            R.raw.musicnotes,
            R.raw.newspaper,
            R.raw.notebook,
            R.raw.onion,
            R.raw.oranges,
            R.raw.owl4,
            R.raw.padlock,
            R.raw.paper_clip,
            R.raw.paper,
            R.raw.pasta,
            R.raw.pen,
            R.raw.pencil,
            R.raw.peni,
            R.raw.pens,
            R.raw.people,
            R.raw.peoplei,
            R.raw.phone,
            R.raw.pipe,
            R.raw.pizza,
            R.raw.plant,
            R.raw.plant2,
            R.raw.pond,
            R.raw.popcorn,
            R.raw.present,
            R.raw.pumps,
            R.raw.red_hat,
            R.raw.removable,
            R.raw.rice,
            R.raw.ring,
            R.raw.robot,
            R.raw.rollercoaster,
            R.raw.rose,
            R.raw.rose2,
            R.raw.roses,
            R.raw.rubikscube,
            R.raw.ruler,
            R.raw.salad,
            R.raw.sapling,
            R.raw.saturn,
            R.raw.screwdriver,
            R.raw.scroll,
            R.raw.shield,
            R.raw.shovel,
            R.raw.smartphone,
            R.raw.snowman,
            R.raw.social,
            R.raw.spaceship,
            R.raw.spacetravel,
            R.raw.sports,
            R.raw.sprouts,
            R.raw.spyglass,
            R.raw.stapler,
            R.raw.steel,
            R.raw.stethoscope,
            R.raw.subway,
            R.raw.sun,
            R.raw.sunglass,
            R.raw.swiss_cheese,
            R.raw.synchronize,
            R.raw.taijitu,
            R.raw.tapemeasure,
            R.raw.tea,
            R.raw.teai,
            R.raw.toothbrush,
            R.raw.toy,
            R.raw.treasure_map,
            R.raw.tree1,
            R.raw.tree2,
            R.raw.tree3,
            R.raw.tulips,
            R.raw.turntable_311496,
            R.raw.tweet,
            R.raw.user,
            R.raw.vice,
            R.raw.visualization,
            R.raw.vitamins,
            R.raw.wagon,
            R.raw.walkingstick,
            R.raw.water,
            R.raw.waterlily,
            R.raw.waxseal,
            R.raw.whistle,
            R.raw.wind_farm,
            R.raw.shelf_575819,
            R.raw.mushroom_576463,
            R.raw.branch_1295558,
            R.raw.cleaning_1294867,
            R.raw.fruit_1297089,
            R.raw.extension_cable_159695,
            R.raw.grand_piano_161447,
            R.raw.tree_stump_576855,
            R.raw.palm_trees_33334,
            R.raw.button_576486,
            R.raw.coffee_161112,
            R.raw.sumatran_tiger_152172,
            R.raw.cat_45760,
            R.raw.biohazard_308867,
            R.raw.rainbow_26389,
            R.raw.coconuts_575780,
            R.raw.cornucopia_587613};

    /**
     * Guards the one-time copy into pics, so repeated calls do not append the table again.
     */
    boolean isListFilled = false;
    /**
     * Working copy that gets shuffled; it holds boxed Integers because Collections.shuffle takes a
     * List.
     */
    List<Integer> pics = new LinkedList<>();
    /**
     * Stays 0 until the first getRandomPic call, and 0 is not a valid resource ID, so
     * getCurrentPic before any pick returns a value that matches no SVG.
     */
    int currentPic = 0;

    /**
     * Returns an entry chosen uniformly at random: with n entries, each one has a 1/n chance on
     * every call, and repeats are possible.
     */
    int getRandomPic() {
        if (!isListFilled) {
            // Each int is autoboxed as it is added, in table order.
            for (int i : pictures) {
                pics.add(i);
            }
            isListFilled = true;
        }
        // Every entry is reshuffled on each call, so the cost grows with the table size even
        // though only the head is used.
        Collections.shuffle(pics);
        // The list is never emptied and the table is not empty, so get(0) always finds an element.
        currentPic = pics.get(0);
        return currentPic;
    }

    /**
     * Returns the last pick unchanged; the save code relies on it matching what is on screen.
     */
    int getCurrentPic() {
        return currentPic;
    }
}
