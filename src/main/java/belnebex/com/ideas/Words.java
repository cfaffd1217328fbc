/*
 * Picks a random string resource id, drawn with equal odds from the entries of wordArray. The
 * first getRandomWord call copies the array into the words list once, guarded by isListFilled.
 * Every call then shuffles that list and takes its head, keeping the result in currentWord so that
 * getCurrentWord can return it later without drawing again.
 */
package belnebex.com.ideas;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Each instance has its own list, flag and current word, so two Words objects draw independently
 * of each other.
 */
public class Words {
    /**
     * Stays empty until the first draw. After that it holds one entry per array element,
     * duplicates included, and only its order changes.
     */
    List<Integer> words = new LinkedList<>();
    /**
     * Set after the copy so that later calls skip it; without this flag each call would append the
     * array again and the list would keep growing.
     */
    boolean isListFilled = false;
    /**
     * Keeps the last drawn id. It is 0 until getRandomWord has run, and 0 is never a valid
     * resource id, so callers that read it first get no word.
     */
    int currentWord = 0;
    /**
     * Each element is a string resource id. The order of the array has no effect on the draw,
     * because the list is shuffled before every pick. An id listed more than once, such as
     * R.string.developing or R.string.selling, counts as separate entries and is therefore drawn
     * more often than an id listed once.
     */
    int[] wordArray = {
            R.string.whiteboard,             R.string.flipchart,              R.string.appointment,    R.string.meeting,               R.string.technology,
            R.string.contract,               R.string.scene,                  R.string.smartphone,     R.string.app,                   R.string.virtualreality,
            R.string.hipster,                R.string.smartwatch,             R.string.management,     R.string.fitness,               R.string.jogging,
            R.string.presentation,           R.string.quiz,                   R.string.productivity,   R.string.medicine,              R.string.chocolate,
            R.string.downtown,               R.string.startup,                R.string.explaining,     R.string.finding,               R.string.growing,
            R.string.hearing,                R.string.presenting,             R.string.showing,        R.string.representing,          R.string.linking,
            R.string.expecting,              R.string.getting,                R.string.dreaming,       R.string.accomplishing,         R.string.consisting,
            R.string.modernizing,            R.string.understanding,          R.string.imagining,      R.string.motivating,            R.string.investing,
            R.string.attempting,             R.string.acquiring,              R.string.reporting,      R.string.beginning,             R.string.beautifying,
            R.string.speaking,               R.string.dividing,               R.string.widening,       R.string.recording,             R.string.developing,
            R.string.telling,                R.string.paying,                 R.string.needing,        R.string.planning,              R.string.feeling,
            R.string.thinking,               R.string.supporting,             R.string.changeing,      R.string.running,               R.string.choosing,
            R.string.winning,                R.string.emphasizing,            R.string.searching,      R.string.deciding,              R.string.carrying,
            R.string.taking,                 R.string.preventing,             R.string.selling,        R.string.using,                 R.string.helping,
            R.string.describing,             R.string.call,                   R.string.suit,           R.string.ToDo_list,             R.string.slogan,
            R.string.casualwork,             R.string.responsibility,         R.string.ID,             R.string.station,               R.string.balcony,
            R.string.tree,                   R.string.mountain,               R.string.job,            R.string.screen,                R.string.bus,
            R.string.computer,               R.string.logo,                   R.string.thirst,         R.string.printer,               R.string.GoogleGlass,
            R.string.Netflix,                R.string.finger,                 R.string.airport,        R.string.pen,                   R.string.graffiti,
            R.string.foot,                   R.string.garden,                 R.string.guest,          R.string.birthday,              R.string.port,
            R.string.hamburger,              R.string.coffee,                 R.string.cupcake,        R.string.muffin,                R.string.cake,
            R.string.popcake,                R.string.display,                R.string.blazer,         R.string.urbanpark,             R.string.jacket,
            R.string.T_shirt,                R.string.projector,              R.string.sweater,        R.string.formulating,           R.string.rain,
            R.string.skirt,                  R.string.key,                    R.string.exploring,      R.string.snow,                  R.string.cupboard,
            R.string.couch,                  R.string.developing,             R.string.summer,         R.string.producing,             R.string.stool,
            R.string.chair,                  R.string.supermarket,            R.string.networking,     R.string.tea,                   R.string.selling,
            R.string.shoping,                R.string.table,                  R.string.tourist,        R.string.vacation,              R.string.parking,
            R.string.wind,                   R.string.winter,                 R.string.offering,       R.string.sugar,                 R.string.investing,
            R.string.spectator,              R.string.address,                R.string.orange,         R.string.pharmacy,              R.string.bankcard,
            R.string.service,                R.string.description,            R.string.order,          R.string.library,               R.string.glasses,
            R.string.bridge,                 R.string.city,                   R.string.Coke,           R.string.interpreter,           R.string.dancing,
            R.string.planting,               R.string.affection,              R.string.invitation,     R.string.support,               R.string.ticket,
            R.string.selfie,                 R.string.photo,                  R.string.question,       R.string.function,              R.string.fork,
            R.string.garage,                 R.string.curtain,                R.string.guitar,         R.string.trumpet,               R.string.help,
            R.string.trousers,               R.string.information,            R.string.cashregister,   R.string.faith,                 R.string.spirituality,
            R.string.creditcard,             R.string.Smart_TV,               R.string.kitchen,        R.string.culture,               R.string.lamp,
            R.string.map,                    R.string.landscape,              R.string.instrument,     R.string.machine,               R.string.Whatsapp,
            R.string.milk,                   R.string.mother,                 R.string.cap,            R.string.message,               R.string.night,
            R.string.courage,                R.string.nature,                 R.string.inventing,      R.string.burger,                R.string.fries,
            R.string.order,                  R.string.pause,                  R.string.plant,          R.string.pizza,                 R.string.steak,
            R.string.sushi,                  R.string.All_you_can_eat,        R.string.premise,        R.string.repair,                R.string.reservation,
            R.string.charging,               R.string.cream,                  R.string.school,         R.string.battery,               R.string.electricity,
            R.string.energy,                 R.string.sun,                    R.string.road,           R.string.solarpower,            R.string.Tesla,
            R.string.coffeepot,              R.string.pothole,                R.string.wedding,        R.string.subway,                R.string.surprise,
            R.string.exercise,               R.string.solution,               R.string.environment,    R.string.university,            R.string.connection,
            R.string.preserve,               R.string.hike,                   R.string.world,          R.string.advertisment,          R.string.workshop,
            R.string.economy,                R.string.design,                 R.string.E_Books,        R.string.newspaper,             R.string.eye,
            R.string.car,                    R.string.implant,                R.string.genetics,       R.string.health,                R.string.research,
            R.string.development,            R.string.sandwich,               R.string.thriller,       R.string.coffeeshop,            R.string.mall,
            R.string.E_Bike,                 R.string.party,                  R.string.airplane,       R.string.filter,                R.string.sciencefiction,
            R.string.breakfast,              R.string.feeling,                R.string.vegan,          R.string.business,              R.string.LED,
            R.string.mail,                   R.string.trend,                  R.string.house,          R.string.flyer,                 R.string.shirt,
            R.string.hotel,                  R.string.sauna,                  R.string.internet,       R.string.Facebook,              R.string.movietheater,
            R.string.dress,                  R.string.football,               R.string.scarf,          R.string.fastfood,              R.string.GPS,
            R.string.stream,                 R.string.charts,                 R.string.playlist,       R.string.international,         R.string.restaurant,
            R.string.ship,                   R.string.media,                  R.string.printmedia,     R.string.game,                  R.string.steak,
            R.string.setting,                R.string.taxi,                   R.string.logistics,      R.string.theater,               R.string.ticket,
            R.string.europe,                 R.string.water,                  R.string.weather,        R.string.bass,                  R.string.Kickstarter,
            R.string.nanotechnology,         R.string.biology,                R.string.threeD_printer, R.string.drone,                 R.string.ISS,
            R.string.project,                R.string.consultation,           R.string.scrimper,       R.string.salecontract,          R.string.connection,
            R.string.number,                 R.string.appointment,            R.string.application,    R.string.registering,           R.string.confirming,
            R.string.entering,               R.string.signing,                R.string.clicking,       R.string.completing,            R.string.loggingin,
            R.string.smartcard,                     R.string.password,           R.string.newsletter,
            R.string.robot,                  R.string.prosthesis,             R.string.miracle,        R.string.flash_drive,           R.string.color,
            R.string.post_it,                R.string.disguising,                                  R.string.anime,
            R.string.tour,                   R.string.overview,                     R.string.happiness,
            R.string.gambling,               R.string.crossword,                                   R.string.innovation,                R.string.regulating,
            R.string.drawing,                R.string.constituting,                      R.string.connecting,             R.string.optimizing,
            R.string.decorating,             R.string.endowing,                                R.string.producing,
            R.string.loving,                 R.string.pop,
            R.string.classic,                R.string.jazz,
            R.string.electro
    };


    /**
     * Returns a random entry on each call without removing it, so the same word can come back on
     * consecutive calls. With N entries, each one is equally likely to land first after a shuffle,
     * so an id present k times is returned with chance k / N. For a ten-entry list holding one id
     * twice, that id has a 2 in 10 chance.
     */
    int getRandomWord() {
        // The copy happens here rather than in a constructor, so a Words object that is never
        // asked for a word never builds the list.
        if (!isListFilled) {
            // Boxed Integer copies are added because Collections.shuffle needs a List, and an
            // int[] cannot be passed to it.
            for (int word : wordArray) {
                words.add(word);
            }
            // Set only after every element has been added, so the list is complete before the
            // first shuffle.
            isListFilled = true;
        }
        // The whole list is reshuffled on every call, which costs time proportional to its length.
        // Collections.shuffle uses its own default random source, so the sequence of picks differs
        // between runs.
        Collections.shuffle(words);
        // get(0) on a LinkedList reads the head without walking the list; the assignment stores
        // the id in currentWord and returns it in one step.
        return currentWord = words.get(0);
    }

    /**
     * Reads the last result without shuffling, so repeated calls return the same id until the next
     * draw.
     */
    int getCurrentWord(){
        return currentWord;
    }
}
