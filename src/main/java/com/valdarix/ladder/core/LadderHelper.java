/*
 * Gathers static and instance helpers for the ladder client: two libGDX asset managers that route
 * loads by Location and look up assets in the menu manager before the game manager, hex color
 * parsing into packed ints, creation and replacement of the active SimState, strictfp movement
 * along a Path and nearest-point search on it, UUID splitting, and builders for card widgets,
 * loading screens and confirmation texts. Only the asset methods share state, the two managers
 * created in the constructor; the other methods work on their arguments and the Services
 * singletons. The path methods mutate a caller-owned PathPosition whose index is the last vertex
 * passed.
 */
package com.valdarix.ladder.core;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.valdarix.Services;
import com.valdarix.assets.Location;
import java.util.function.Consumer;
import com.valdarix.game.GameInfoGateway;
import com.valdarix.ui.font.Font;
import com.valdarix.ui.font.BitmapFontLoader;
import com.valdarix.h.sprite.SpriteMap;
import com.valdarix.h.sprite.atlas.AtlasLoader;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.Game;
import com.valdarix.game.Kind;
import com.valdarix.map.Path;
import com.valdarix.simulation.SimExtension;
import com.valdarix.game.SimState;
import com.valdarix.simulation.SimulationOptions;
import com.valdarix.game.group.CardGroup;
import com.valdarix.j.state.Profile;
import com.valdarix.j.state.Inventory;
import com.valdarix.model.cards.hero.Hero;
import com.valdarix.game.cards.items.Item;
import com.valdarix.item.unique.ItemType;
import com.valdarix.model.cards.potion.Potion;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.simulation.gateways.CardGateway;
import com.valdarix.simulation.gateways.ExperienceGateway;
import com.valdarix.simulation.gateways.PlayerGateway;
import com.valdarix.game.registry.UnitRegistry;
import com.valdarix.simulation.gateways.WaveGateway;
import com.valdarix.game.path.PathPosition;
import com.valdarix.game.projectile.ProjectileManager;
import com.valdarix.simulation.systems.CoreSystem;
import com.valdarix.simulation.systems.MmbmSystem;
import com.valdarix.simulation.systems.SecondarySystem;
import com.valdarix.simulation.systems.StandardSystem;
import com.valdarix.random.UuidRandom;
import com.valdarix.ladder.entities.GameInfo;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Palette;
import com.valdarix.ui.screens.GameLoadingScreen;
import com.valdarix.ui.screens.MessageDialog;
import com.valdarix.ui.screens.MainMenuScreen;
import com.valdarix.ui.transition.HorizontalSlideTransition;
import com.valdarix.ui.transition.PanelTransition;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.TitleWidget;
import com.valdarix.ui.widgets.CardWidget2;
import com.valdarix.ui.widgets.CardDetails;
import com.valdarix.ui.widgets.HeroWidget;
import com.valdarix.ui.widgets.ItemWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

public class LadderHelper {
    /**
     * Spends cosmicDust relics on one more foil copy of flag and returns true. When relics fall
     * short it reports through onError, leaves the profile untouched and returns false. The relics
     * are deducted before any card is added, so the bonus grants below only follow a paid
     * purchase.
     */
    public static boolean purchaseFoilCard(PlayerProfile profile, Flag<?> flag, int cosmicDust, Consumer<String> onError) {
        if (profile.relics < cosmicDust) {
            onError.accept("Come back later when you have enough relics.");
            return false;
        } else {
            profile.relics -= cosmicDust;
            // A card already owned becomes one more copy, which the duplicate trade pays for.
            profile.addFoilCard(flag, profile.getFoilCardAmount(flag) + 1);
            // Some foil cards also grant the foil versions of related cards
            if (flag.getId() == 39 && flag.getKind() == Kind.Tower) {
                profile.addFoilCardIfMissing(TowerType.Kiwi);
            }
            if (flag.getId() == 35 && flag.getKind() == Kind.Tower) {
                profile.addFoilCardIfMissing(ItemType.BloodDemonBlade);
            }
            if (flag.getId() == 54 && flag.getKind() == Kind.Tower) {
                profile.addFoilCardIfMissing(TowerType.LuciferFallen);
                profile.addFoilCardIfMissing(ItemType.Lightbringer);
            }
            if (flag.getId() == 53 && flag.getKind() == Kind.Tower) {
                profile.addFoilCardIfMissing(ItemType.SnowGlobe);
            } else if (flag.getId() == 71 && flag.getKind() == Kind.Item) {
                profile.addFoilCardIfMissing(TowerType.SnowGlobe);
            }
            if (flag.getId() == 42 && flag.getKind() == Kind.Tower) {
                profile.addFoilCardIfMissing(ItemType.BranchOfYggdrasilNature);
                profile.addFoilCardIfMissing(ItemType.BranchOfYggdrasilMetropolis);
                profile.addFoilCardIfMissing(ItemType.BranchOfYggdrasilDarkness);
                profile.addFoilCardIfMissing(ItemType.BranchOfYggdrasilLight);
            }
            if (flag.getId() == 60 && flag.getKind() == Kind.Tower) {
                profile.addFoilCardIfMissing(ItemType.Mjoelnir);
            }
            return true;
        }
    }

    //
    // Assets
    // ==========================
    private final AssetManager menuAssets;
    /**
     * Holds assets for Location.Game only, so clearAssets(Location.Game) empties this manager and
     * leaves menu assets alone.
     */
    private final AssetManager gameAssets;

    /**
     * Registers the SpriteMap and Font loaders, which AssetManager cannot know for these project
     * types. Both managers get the same loaders, so either Location can hold them.
     */
    private static AssetManager createAssetManager() {
        final AssetManager assetManager = new AssetManager();
        assetManager.setLoader(SpriteMap.class, new AtlasLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(Font.class, new BitmapFontLoader(assetManager.getFileHandleResolver()));
        return assetManager;
    }

    public LadderHelper() {
        this.menuAssets = createAssetManager();
        this.gameAssets = createAssetManager();
    }

    /**
     * Returns from the menu manager when it holds the file, else asks the game manager. A file
     * loaded in neither makes the game manager's get throw GdxRuntimeException. Loading is checked
     * by file name only, so the descriptor's type is not compared here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getAsset(AssetDescriptor<T> descriptor) {
        if (menuAssets.isLoaded(descriptor.fileName)) {
            return (T) menuAssets.get(descriptor);
        } else {
            return (T) gameAssets.get(descriptor);
        }
    }

    /**
     * Same lookup order, keyed by path. T comes from the call site, so an asset of another type
     * fails only with a ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    public <T> T getAssetByPath(String path) {
        if (menuAssets.isLoaded(path)) {
            return (T) menuAssets.get(path);
        } else {
            return (T) gameAssets.get(path);
        }
    }

    /**
     * True when either manager has the file, whatever its type; isLoaded below also requires the
     * type to match.
     */
    public boolean isAssetLoaded(AssetDescriptor<?> descriptor) {
        return menuAssets.isLoaded(descriptor.fileName) || gameAssets.isLoaded(descriptor.fileName);
    }

    public <T> boolean isLoaded(String fileName, Class<T> assetType) {
        return menuAssets.isLoaded(fileName, assetType) || gameAssets.isLoaded(fileName, assetType);
    }

    /**
     * Loads a missing asset synchronously into the manager for location and returns it. An asset
     * already held by either manager is returned without reloading, even if location names the
     * other manager. finishLoadingAsset blocks only until this file is done and leaves other
     * queued assets pending.
     */
    public <T> T loadAsset(String fileName, Class<T> assetType, Location location) {
        if (!isLoaded(fileName, assetType)) {
            final AssetManager assetManager = selectManager(location);
            assetManager.load(fileName, assetType);
            assetManager.finishLoadingAsset(fileName);
        }
        return getAssetByPath(fileName);
    }

    /**
     * Queues the asset without checking either manager, then blocks in finishLoading until every
     * asset queued on that manager has loaded, not just this one. The result still comes from
     * getAssetByPath, so a copy in the menu manager wins.
     */
    public <T> T loadAssetNow(String fileName, Class<T> assetType, Location location) {
        final AssetManager assetManager = selectManager(location);
        assetManager.load(fileName, assetType);
        assetManager.finishLoading();
        return getAssetByPath(fileName);
    }

    /**
     * Like loadAsset, for a descriptor; a new asset goes to the menu manager.
     */
    public <T> T load(AssetDescriptor<T> descriptor) {
        return loadAsset(descriptor.fileName, descriptor.type, Location.Root);
    }

    /**
     * Only queues; the asset becomes available once updateLoading for the same Location returns
     * true.
     */
    public <T> void queueAsset(AssetDescriptor<T> descriptor, Location location) {
        selectManager(location).load(descriptor);
    }

    public <T> void queueAssetByPath(String fileName, Class<T> assetType, Location location) {
        selectManager(location).load(fileName, assetType);
    }

    /**
     * Advances the chosen manager's queue by one step and returns true once its whole queue is
     * loaded, so callers poll it, together with getLoadingProgress, until then.
     */
    public boolean updateLoading(Location location) {
        return selectManager(location).update();
    }

    public float getLoadingProgress(Location location) {
        return selectManager(location).getProgress();
    }

    /**
     * Errors from unload, such as a file that isn't loaded, are logged and swallowed so that
     * unloading can go on.
     */
    public void unloadAsset(String filename, Location location) {
        try {
            selectManager(location).unload(filename);
        } catch (GdxRuntimeException e) {
            Services.logger.error("AssetGateway", "Failed to unload, will continue", e);
        }
    }

    /**
     * Disposes every asset of the chosen manager and drops its queue.
     */
    public void clearAssets(Location location) {
        selectManager(location).clear();
    }

    /**
     * Only Location.Game maps to the game manager; every other value, Root included, maps to the
     * menu manager.
     */
    private AssetManager selectManager(Location location) {
        return location == Location.Game ? gameAssets : menuAssets;
    }

    //
    // Color
    // ==========================
    /** Packs a 24 bit RGB color and an 8 bit alpha value into a 32 bit color with red in the lowest and alpha in the highest byte. */
    public static int packColor(int rgb, int alpha) {
        final int r = ((rgb >> 16) & 255);
        final int g = ((rgb >> 8) & 255);
        final int b = ((rgb >> 0) & 255);
        // Example: rgb 0xFF8800 with alpha 255 gives r=0xFF, g=0x88, b=0x00 and 0xFF0088FF, which
        // is negative as an int because alpha fills the sign bit. Only the low 8 bits of alpha
        // survive the shift.
        return r | (g << 8) | (b << 16) | (alpha << 24);
    }

    /** Parses a color given as rgb, rrggbb or rrggbbaa hex digits, each optionally prefixed with '#'. */
    public static int parseColor(String value) {
        // i marks where the digits start: 1 after a '#' prefix, else 0. An empty string throws
        // StringIndexOutOfBoundsException from charAt before any other check.
        int i = 0;
        if (value.charAt(0) == '#') i = 1;

        // Switches on the digit count after the prefix. Any count but 3, 6 or 8, a lone '#'
        // included, leaves the switch and throws the parse error.
        switch (value.length() - i) {
            case 3:
                // Case 3 doubles each digit and falls into case 6 with no break: '#f80' becomes
                // 'ff8800', which packs as 0xFF0088FF with full alpha.
                final char r = value.charAt(i++);
                final char g = value.charAt(i++);
                final char b = value.charAt(i);
                value = new StringBuilder().append(r).append(r).append(g).append(g).append(b).append(b).toString();
                // The expanded value has no '#' prefix
                i = 0;
            case 6:
                return packColor(parseHexPart(value, value.substring(i)), 255);
            case 8:
                // The first six digits are the RGB part and the last two the alpha, so 'ff880080'
                // yields alpha 0x80.
                return packColor(parseHexPart(value, value.substring(i, i + 6)), parseHexPart(value, value.substring(i + 6)));
        }
        throw colorParseError(value);
    }

    /**
     * Parses in base 16 and turns a bad digit into an error that shows the whole input string, not
     * just the failing slice.
     */
    private static int parseHexPart(String whole, String value) {
        int color;
        try {
            color = Integer.parseInt(value, 16);
        } catch (NumberFormatException ex) {
            throw colorParseError(whole);
        }
        return color;
    }

    private static NumberFormatException colorParseError(String value) {
        return new NumberFormatException("Failed to parse color from '" + value + "'");
    }

    //
    // Simulation state
    // ==========================
    public static strictfp SimState createSimState(int version, boolean autoStart, boolean mmbm) {
        final SimState simState = new SimState();
        simState.version = version;
        simState.autoStart = autoStart;

        if (mmbm) {
            simState.modeSystem = new MmbmSystem();
            simState.options = new SimulationOptions(true);
        } else {
            simState.modeSystem = new StandardSystem();
            simState.options = new SimulationOptions(false);
        }

        simState.random = new UuidRandom();
        simState.coreSystem = new CoreSystem();
        simState.secondarySystem = new SecondarySystem();
        simState.game = new Game();
        simState.units = new UnitRegistry();
        simState.playerGateway = new PlayerGateway();
        simState.waveGateway = new WaveGateway();
        simState.experienceGateway = new ExperienceGateway();
        simState.cardGateway = new CardGateway();
        simState.projectileManager = new ProjectileManager();
        simState.extension = new SimExtension();
        return simState;
    }

    /** Replaces the current simulation state if it has no game, has another version than the profile needs or is flagged for auto start. */
    public static void ensureSimState(PlayerProfile profile) {
        final int version = profile.determineSimVersion();
        // The replacement is built with autoStart and mmbm both false, so later calls keep it as
        // long as the profile's version stays the same.
        final SimState simState = com.valdarix.game.Profile.getInstance();
        if (simState.game == null || simState.version != version || simState.autoStart) {
            com.valdarix.game.Profile.activate(LadderHelper.createSimState(version, false, false));
        }
    }

    //
    // Path
    // ==========================
    public static strictfp PathPosition advanceOnPath(float startX, float startY, float distance, Path path, PathPosition result) {
        return distance >= 0f ?
                advanceForward(startX, startY, distance, path, result) :
                advanceBackward(startX, startY, distance, path, result);
    }

    private static strictfp PathPosition advanceForward(float startX, float startY, float distance, Path path, PathPosition result) {
        if (path == null) return null;
        final int targetNr = result.index + 1;
        if (targetNr >= path.size()) return null;
        // A distance of exactly 0 also ends here with null, and advanceOnPath sends 0 this way.
        if (distance <= 0f) return null;

        final float targetX = path.getX(targetNr);
        final float targetY = path.getY(targetNr);
        final float vX = targetX - startX;
        final float vY = targetY - startY;
        final float length = (float) StrictMath.sqrt(vX * vX + vY * vY);

        // Example: path (0,0),(3,4),(3,10), index 0 at (0,0), distance 7. The first segment is 5
        // long, so result jumps to (3,4) with index 1, and recursion moves the remaining 2 toward
        // (3,10), giving (3,6). A zero-length segment also takes this branch, which keeps length
        // from being a divisor below.
        if (length <= distance) {
            result.x = targetX;
            result.y = targetY;
            result.index += 1;
            // The recursion's return value is ignored. If the path ends before distance is used
            // up, the deeper call returns null and result stays on the last vertex.
            advanceForward(targetX, targetY, distance - length, path, result);
        } else {
            result.x = startX + distance * vX / length;
            result.y = startY + distance * vY / length;
        }
        return result;
    }

    private static strictfp PathPosition advanceBackward(float startX, float startY, float distance, Path path, PathPosition result) {
        // Passing a vertex decrements index. Once it drops below 0, the next call resets it to 0
        // and returns null, leaving result on vertex 0.
        final int targetNr = result.index;
        if (targetNr < 0) {
            result.index = 0;
            return null;
        }
        if (distance >= 0f) return null;

        final float targetX = path.getX(targetNr);
        final float targetY = path.getY(targetNr);
        final float vX = targetX - startX;
        final float vY = targetY - startY;
        final float length = (float) StrictMath.sqrt(vX * vX + vY * vY);

        // distance is negative here, so -distance is the length still to travel. Example on the
        // path above from (3,6) with index 1 and distance -3: vertex 1 at (3,4) is 2 away, so
        // index becomes 0 with -1 left, which moves 1 unit toward (0,0) and ends at (2.4,3.2).
        if (length <= -distance) {
            result.x = targetX;
            result.y = targetY;
            result.index -= 1;
            advanceBackward(targetX, targetY, distance + length, path, result);
        } else {
            // Subtracting a negative distance moves toward the target vertex.
            result.x = startX - distance * vX / length;
            result.y = startY - distance * vY / length;
        }
        return result;
    }

    /**
     * Finds the closest point to (x, y) on any segment of path and sets index to that segment's
     * start vertex. A path with fewer than two points skips the loop and returns a fresh
     * PathPosition untouched.
     */
    public static strictfp PathPosition nearestPathPoint(float x, float y, Path path) {
        final PathPosition result = new PathPosition();
        float minDistance = Float.MAX_VALUE;
        for (int i = 0; i < path.size() - 1; i++) {
            final float x1 = path.getX(i);
            final float y1 = path.getY(i);
            final float x2 = path.getX(i + 1);
            final float y2 = path.getY(i + 1);
            final float ax = x2 - x1;
            final float ay = y2 - y1;
            final float b = (float) StrictMath.sqrt(ax * ax + ay * ay);
            // Signed perpendicular distance from (x, y) to the infinite line through the segment:
            // the 2D cross product divided by the segment length. A point on the segment is never
            // closer than its line, so a line already farther than minDistance is skipped.
            final float distance = ((x - x1) * ay - (y - y1) * ax) / b;
            if (StrictMath.abs(distance) < minDistance) {
                // Foot of the perpendicular. Example: point (1,5) and segment (0,0)-(0,10) give
                // distance 1 and foot (0,5).
                final float footPointX = x - distance * ay / b;
                final float footPointY = y + distance * ax / b;
                // Position of the foot along the segment, 0 at the start and 1 at the end. It
                // divides by the larger axis component, so an axis-aligned segment never divides
                // by zero; in the example ay dominates and the result is 0.5.
                final float normalizedPosition = StrictMath.abs(ax) > StrictMath.abs(ay) ? (footPointX - x1) / ax : (footPointY - y1) / ay;

                // A foot outside the segment falls back to the nearer endpoint, which must beat
                // minDistance by its true distance.
                if (normalizedPosition < 0f || normalizedPosition > 1f) {
                    final float checkpointX = normalizedPosition < 0f ? path.getX(i) : path.getX(i + 1);
                    final float checkpointY = normalizedPosition < 0f ? path.getY(i) : path.getY(i + 1);
                    final float checkDistance = (float) StrictMath.sqrt((x - checkpointX) * (x - checkpointX) + (y - checkpointY) * (y - checkpointY));
                    if (checkDistance < minDistance) {
                        result.x = checkpointX;
                        result.y = checkpointY;
                        result.index = i;
                        minDistance = checkDistance;
                    }
                } else {
                    result.x = footPointX;
                    result.y = footPointY;
                    result.index = i;
                    minDistance = StrictMath.abs(distance);
                }
            }
        }

        return result;
    }

    //
    // Math
    // ==========================
    public static strictfp UUID randomNonZeroUuid() {
        UUID random;
        int[] parts;
        do {
            random = UUID.randomUUID();
            parts = uuidToInts(random);
        } while (!allNonZero(parts));
        return random;
    }

    public static strictfp boolean allNonZero(int[] values) {
        for (int v : values)
            if (v == 0) return false;
        return true;
    }

    /**
     * Splits the UUID into four ints, most significant first: the high and low halves of
     * getMostSignificantBits, then of getLeastSignificantBits. The unsigned shift and the
     * narrowing casts keep the raw bits, so words may be negative.
     */
    public static strictfp int[] uuidToInts(UUID uuid) {
        final int[] result = new int[4];

        long val1 = uuid.getMostSignificantBits();
        long val2 = uuid.getLeastSignificantBits();
        result[0] = (int) (val1 >>> 32);
        result[1] = (int) (val1);
        result[2] = (int) (val2 >>> 32);
        result[3] = (int) (val2);

        return result;
    }

    //
    // UI widgets
    // ==========================
    public static String describeElements(PlayerProfile profile) {
        final StringBuilder builder = new StringBuilder();
        final EnumSet<com.valdarix.game.Location> elements = profile.getElements();

        int count = elements.size();
        int index = 0;
        for (com.valdarix.game.Location element : elements) {
            final String name = element.name();
            final Integer color = Palette.getColor(element);
            RichText.appendColorTag(builder, color);
            builder.append(name);
            RichText.appendColorClose(builder);

            index++;
            if (index < count) {
                builder.append(" ");
            }
        }

        return builder.toString();
    }

    /**
     * Picks the widget from the card's runtime type, testing Tower, Item, Potion and Hero in that
     * order, and hands it the card through setItem. Any other card throws IllegalStateException.
     */
    public static CardWidget2 createCardWidget(Card card) {
        final CardWidget2 result;
        if (card instanceof Tower) {
            result = new CardDetails();
        } else if (card instanceof Item) {
            result = new ItemWidget();
        } else if (card instanceof Potion) {
            result = new TitleWidget();
        } else if (card instanceof Hero) {
            result = new HeroWidget();
        } else {
            throw new IllegalStateException("Unknown card " + card);
        }
        result.setItem(card);
        return result;
    }

    //
    // Game
    // ==========================
    public static void startGameFromInfo(GameInfo gameInfo) {
        final Transition transition = Services.screens.current() instanceof MainMenuScreen ? PanelTransition.INSTANCE : HorizontalSlideTransition.INSTANCE;
        if (gameInfo.playerCount == 1) {
            final FileHandle gameFile = GameInfoGateway.getGameFile(gameInfo.id);
            final GameLoadingScreen loadingScreen = new GameLoadingScreen(gameInfo, gameFile);
            Services.screens.replace(loadingScreen, transition);
        } else {
            Services.screens.pushDialog(new MessageDialog("Error", "Multiplayer is not supported anymore in this local game version."));
        }
    }

    /**
     * Starts a fresh game. The header gets a new nonzero UUID, the current time in milliseconds,
     * and the profile's rounds, difficulty, map and sim version; the initial inventory also comes
     * from the profile. The profile's season flag becomes the loading screen's autoStart.
     */
    public static void startNewGame() {
        final PlayerProfile profile = Services.signedContent.loadProfile();

        final Profile profileHeader = new Profile();
        profileHeader.uuid = randomNonZeroUuid();
        profileHeader.timestamp = System.currentTimeMillis();
        profileHeader.score = profile.getRounds();
        profileHeader.difficulty = profile.getDifficulty();
        profileHeader.region = profile.getMap();
        profileHeader.version = Services.signedContent.loadProfile().determineSimVersion();

        final Inventory inventory = profile.createInitPlayerCommand();

        final boolean autoStart = Services.signedContent.loadProfile().season;
        final GameLoadingScreen loadingScreen = new GameLoadingScreen(profileHeader, inventory, autoStart);
        Services.screens.replace(loadingScreen, HorizontalSlideTransition.INSTANCE);
    }

    //
    // Cards
    // ==========================
    public static String transmuteConfirmMessage(Card card, int transmuteCount, int progressCount) {
        // Picks the wording from transmuteCount: a negative count means transmuting starts once
        // progressCount is reached, 0 covers only future drops, 1 adds this card, and larger
        // counts add that many, so 3 gives 'these 3 and all future drops'. Each branch translates
        // the card name through the settings.
        if (transmuteCount < 0) {
            return "Are you sure you want to automatically transmute all future drops of " + Services.settings.translate(card.getName()) + ", once you have " + progressCount + "?";
        } else if (transmuteCount == 0) {
            return "Are you sure you want to automatically transmute all future drops of " + Services.settings.translate(card.getName()) + "?";
        } else if (transmuteCount == 1) {
            return "Are you sure you want to automatically transmute this and all future drops of " + Services.settings.translate(card.getName()) + "?";
        } else {
            return "Are you sure you want to automatically transmute these " + transmuteCount + " and all future drops of " + Services.settings.translate(card.getName()) + "?";
        }
    }

    /**
     * Builds a dialog with Transmute and Cancel buttons whose text names the translated card and
     * its rarity's displayName.
     */
    public static MessageDialog transmuteConfirmDialog(Card card) {
        return new MessageDialog("Please confirm",
                "Are you sure you want to transmute " + Services.settings.translate(card.getName()) + "? " + card.getRarity().displayName + " cards only drop once in a game.",
                "Transmute",
                "Cancel");
    }

    /**
     * Collapses flags into CardGroups in order of first appearance and bumps amount on each
     * repeat. Each flag scans the groups found so far, so the cost grows with flags times distinct
     * flags.
     */
    public static List<CardGroup> groupDuplicates(Collection<Flag> flags) {
        final List<CardGroup> result = new ArrayList<CardGroup>();
        for (Flag flag : flags) {
            final CardGroup group = findGroup(result, flag);
            if (group == null) {
                result.add(new CardGroup(flag));
            } else {
                group.amount++;
            }
        }
        return result;
    }

    /**
     * Matches by reference (==), not equals, so two equal but distinct Flag objects end up in
     * separate groups.
     */
    private static CardGroup findGroup(List<CardGroup> groups, Flag flag) {
        for (CardGroup group : groups) {
            if (group.type == flag) return group;
        }
        return null;
    }
}
