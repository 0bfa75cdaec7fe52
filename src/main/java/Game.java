/*
 * Runs a street-soccer game on top of LibGame, covering scene menus, team selection, a friendly
 * mode, an eight-team league, a challenge counted out of seven days, and a ten-unit match on an
 * isometric pitch. All state lives in static fields that every method shares. units[10][20] holds
 * one row per unit: indices 0 to 4 are the left side and 5 to 9 the right, with 0 and 5 as
 * keepers. playerX and playerY hold the ball's pitch point. Each tick, updateGame moves the ball,
 * drives computer units through moveUnit and updateTrick, and ends with updateScreenPositions.
 * drawFrame renders the current scene and records replay frames, handleKey routes keys to menus or
 * to gameKeyPressed and gameKeyReleased, updateState prepares each requested scene, and
 * loadOrSaveState reads and writes the four records.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Game extends LibGame {

    
    /**
     * Fixed palette built once through packRgb. colorDarkGrey fills the pitch, colorMid draws its
     * lines and colorDeep the shadows. colorPaleBlue, colorDim and colorNavy draw menu panels and
     * divider lines, and brightGreen tints the control ring while the user's unit performs a
     * trick.
     */
    protected static final int colorDarkGrey = LibGame.packRgb(72, 72, 72); 
    protected static final int colorMid = LibGame.packRgb(125, 125, 125); 
    protected static final int colorDeep = LibGame.packRgb(35, 35, 35);
    protected static final int brightGreen = LibGame.packRgb(0, 255, 128);   
    protected static final int colorDim = LibGame.packRgb(40, 40, 40);
    protected static final int colorPaleBlue = LibGame.packRgb(207, 210, 244);
    protected static final int colorNavy = LibGame.packRgb(53, 60, 116);
    /**
     * Remaining match time as minutes and two-digit seconds, rebuilt by updateMatchClock and drawn
     * at the top left of the pitch view while no replay runs.
     */
    protected static String clockText;
    /**
     * One start time per unit for updateTurn; only column 0 is used. setupKickoff writes -1 and
     * startTurn writes the current time minus one.
     */
    protected static long[][] turnStartTimes = new long[10][1];
    /**
     * Time of the first shoot-key press. The 300 ms windows for a quick release and a double press
     * are measured from it, and resetKick sets it to -1.
     */
    protected static long kickPressTime;
    /**
     * Time of the first tackle-key press, used like kickPressTime but for tackleKeyState.
     */
    protected static long tacklePressTime;
    /**
     * Wall-clock start of the five-minute match, or -1 when the next updateMatchClock call should
     * start it afresh.
     */
    protected static long clockStartTime;
    /**
     * Time a pause began, or -1 when not paused. updateMatchClock moves clockStartTime forward by
     * the paused span and then clears this.
     */
    protected static long pauseStartTime;
    /**
     * Row of the load menu that resumes the paused match, or -1 when absent. drawFrame case 8
     * fills these three rows and handleKey case 8 compares the cursor against them.
     */
    protected static int currentGameRow = -1;
    protected static int loadChallengeRow = -1;
    protected static int loadLeagueRow = -1;
    /**
     * Per-unit flags. Column 0 is true while the unit is on screen, as set by
     * updateScreenPositions. Column 1 marks a busy unit: its speed drains by 16 per tick and
     * moveUnit is not called for it.
     */
    protected static boolean[][] flagGrid = new boolean[10][2];
    /**
     * Indexed by lineup value 0..5, the player number within the user's team, not by unit index.
     */
    protected static boolean[] playerInjured = new boolean[6];
    /**
     * Indexed 0..3 by the other side's outfield units. setMatchup and each keeper time-out clear
     * it.
     */
    protected static boolean[] opponentInjured = new boolean[4];
    /**
     * Direction of the shotAimX sweep, flipped in updateGame once the aim leaves 2360..3480.
     */
    protected static boolean shotAimRising = false;
    /**
     * Lets tryKnockDown injure players. It is stored in record 0, and startGame sets it false
     * before that record is read.
     */
    protected static boolean injuriesEnabled = true;
    protected static boolean highlightGrowing = true;
    /**
     * True when the user plays matchTeams[0] on the left side (units 0..4). It picks
     * controlledIndex 1 or 6 at kickoff and the side whose lineup and style menus apply.
     */
    protected static boolean homeSide = true;
    /**
     * Set only while drawFrame draws the pitch, so drawUnit records replay data and draws the ball
     * and status icons only then.
     */
    protected static boolean drawingPitch;
    /**
     * Direction of the current keeper dive, chosen in moveUnit. drawUnit uses it to pick the
     * mirrored dive frame and the ball position beside the diver.
     */
    protected static boolean diveTowardPlusX;
    /**
     * Set while play is halted: pause menus, a kickoff waiting for a key, or a time-out.
     * updateGame skips the match step and drawFrame shows the pause text.
     */
    protected static boolean matchPaused = false;
    /**
     * Set by onHide and onShow. updateGame returns at once and handleKey ignores keys until a
     * press clears it.
     */
    protected static boolean interrupted = false;
    /**
     * True while a goal replay plays back. drawFrame and drawPitch then read positions from
     * replayFrames instead of units.
     */
    protected static boolean replaying = false;
    /**
     * Which of the two side-line jugglers holds the side ball. It flips each time a throw between
     * them lands.
     */
    protected static boolean sideBallWithA = true;
    /**
     * Team of a saved challenge or league run, or -1 for none. loadRecord and saveRecord move it
     * together with dayIndex, so menus save and restore both around loads.
     */
    protected static int userTeam = -1;
    /**
     * In the challenge this is the next opponent's team number, counting down. In the league it
     * counts played days upward.
     */
    protected static int dayIndex = 1;
    /**
     * Shared counter: the intro sequence uses it to step the camera every other tick, and drawUnit
     * uses it as the sparkle frame for row-6 tiles.
     */
    protected static int lastOffsetX;
    /**
     * Tackle-key press state with the same codes as dragAmount: 0 idle, 3 held, 4 released within
     * 300 ms.
     */
    protected static int tackleKeyState = 0;
    /**
     * Pitch camera saved when leaving scene 15 for a menu and restored when scene 15 is entered
     * again.
     */
    protected static int pitchCameraX;
    protected static int pitchCameraY;
    /**
     * Vertical distance between menu rows. drawFrame sets it per scene before drawing rows.
     */
    protected static int rowSpacing;
    /**
     * Team to name on the challenge or league end screens after userTeam has been cleared to -1.
     */
    protected static int completedTeam;
    /**
     * One-based league finish place shown on scene 71; a value of 1 selects the winner texts.
     */
    protected static int leaguePosition;
    /**
     * Width change of the selected-row highlight. It moves by 5 per frame and reverses after
     * leaving 0..60.
     */
    protected static int highlightPulse;
    /**
     * For each replay column, the draw sequence number of units 0..9 and of the ball at index 10,
     * so playback redraws the same overlap order.
     */
    protected static int[][] replayDrawOrder = new int[61][11];
    /**
     * Running draw-order counter for the frame being recorded. drawFrame resets it after storing
     * each replay column.
     */
    protected static int drawSequence;
    /**
     * Growing size of the menu panel in pixels. Menu content and key handling wait until it passes
     * the screen size.
     */
    protected static int panelSize;
    /**
     * Ticks left of the goal celebration. It decrements only on the goal scorer's iteration, and
     * setupKickoff runs once it drops below 0.
     */
    protected static int kickoffCountdown;
    /**
     * -1 means no wipe, 2 closes the screen and 0 reopens it. During the intro it is reused as the
     * stage counter, running -1 to 3.
     */
    protected static int wipeState;
    /**
     * Multi-use value. It can be a key passed to scenes 12 and 13, the previous scene during a
     * wipe, a saved challenge team, the first help line, or the player being moved in scene 11.
     */
    protected static int menuIndex;
    /**
     * Multi-use value. It can be the scene that scenes 12 and 13 return to, or the saved league
     * team in the load menu.
     */
    protected static int altCard;
    /**
     * Selected menu row, or -1 for none. On the pitch it counts matched keys of the score
     * sequence.
     */
    protected static int cursor;
    protected static int savedChallengeDay;
    protected static int savedLeagueDay;
    /**
     * Number of menu rows the generic up and down handling may reach.
     */
    protected static int itemCount;
    /**
     * -1 when no trick runs, otherwise variant 0..3, as drawFrame names them.
     */
    protected static int trickType;
    /**
     * Target's pitch point frozen at setup. Every keyframe position is placed around it.
     */
    protected static int trickOriginX;
    protected static int trickOriginY;
    /**
     * -2 means setup, -1 means approach, and 0 to 10 are keyframes.
     */
    protected static int trickStep;
    protected static int trickPerformer;
    protected static int trickTarget;
    protected static int trickHeading;
    /**
     * Ticks left before a new trick target may be searched for; -1 means free. updateGame
     * decrements it and keeps it at -1 or above.
     */
    protected static int trickCooldown = -1;
    /**
     * Ticks left for the current trick star; starPlayer is cleared once it passes -1.
     */
    protected static int starTimer = -1;
    /**
     * Lineup value of the player showing the trick star, or -1.
     */
    protected static int starPlayer = -1;
    /**
     * Style used for the second team's kit. It can differ from getTeamStyle when both teams share
     * a style.
     */
    protected static int secondTeamStyle;
    /**
     * Mode of play, stored as the text key of its name: 28 friendly, 29 league, 30 challenge.
     * drawFrame prints textOf(gameMode) directly.
     */
    protected static int gameMode;
    /**
     * Scene that the Your Team screens return to on back.
     */
    protected static int yourTeamReturnScene;
    /**
     * Area of the ball, 0 to 11, recomputed each tick. Values 3 and 9 appear only through
     * setupKickoff and mark a kickoff by the left or right side.
     */
    protected static int ballZone;
    /**
     * The two teams of the current match. Index 0 plays on the left side and drives the home kit.
     */
    protected static int[] matchTeams = new int[2];
    /**
     * Identity order means no substitutions. hasSubstitution() compares this array with
     * pendingLineup.
     */
    protected static int[] lineup = {0, 1, 2, 3, 4, 5};
    /**
     * Copy of lineup taken at match start, or the edited order waiting for the next time-out.
     */
    protected static int[] pendingLineup = {0, 1, 2, 3, 4, 5};
    /**
     * Health per lineup value, full at 0x2000 (8192). An injury drops it to 256, and the team menu
     * shows it as a 64-pixel bar through >> 7.
     */
    protected static int[] playerHealth = new int[6];
    /**
     * Goals of matchTeams[0] in index 0 and matchTeams[1] in index 1.
     */
    protected static int[] scores = new int[2];
    /**
     * Edge point on the ball's current ray. moveUnit compares it with the keeper's goal line to
     * decide a dive.
     */
    protected static int ballTargetX;
    protected static int ballTargetY;
    /**
     * One row per team: 0 points, 1 goals scored, 2 wins, 3 draws, 4 losses, 5 current rank from
     * 0.
     */
    protected static int[][] leagueTable = new int[8][6];
    /**
     * Goals for both teams of each of the 56 fixtures, or -1 in both columns while unplayed.
     */
    protected static int[][] fixtureScores = new int[56][2];
    /**
     * Formation style per side, 0 to 2, shown as attack, neutral or defence. It selects the table
     * sets in computeOffset and getChaserRole.
     */
    protected static int[] teamStyles = new int[2];
    /**
     * Eleven draw slots: units 0..9 plus 10 for the ball, kept in back-to-front order by
     * sortDrawOrder.
     */
    protected static int[] drawOrder = new int[11];
    /**
     * Row per unit. Columns: 0 state, 1 role id, 2 and 3 screen point, 4 facing, 5 turn target or
     * -1, 6 and 7 marker point, 8 and 9 pitch point, 10 height, 11 speed, 12 top speed, 13
     * animation counter, 14 turn steps, 15 timer, 16 and 17 target, 18 and 19 counters.
     */
    protected static int[][] units = new int[10][20];
    /**
     * Across-goal x of the shot aim. It sweeps 160 per tick while the carrier dribbles, and
     * kickBall command 3 aims at it.
     */
    protected static int shotAimX = 2920;
    /**
     * Ticks until a computer carrier reconsiders; reset to 7 plus randomInt(5) after each
     * decision.
     */
    protected static int decisionDelay;
    /**
     * -1 while no goal is pending, otherwise the index into scores that just rose: 0 when the ball
     * crossed beyond y 8583, 1 when it crossed below 57.
     */
    protected static int scoringSide;
    /**
     * Ball and shoot-key state. 0 means idle or held by a carrier, 1 a ball in flight, and 2 to 5
     * track the shoot key as described in gameKeyPressed.
     */
    protected static int dragAmount;
    /**
     * Multi-use counter. It holds the current kick command, the map scene's pulse frame, and the
     * team menu's animation frame.
     */
    protected static int animFrame2;
    /**
     * Unit holding the ball, or -1 when the ball is loose or flying.
     */
    protected static int ballCarrier;
    /**
     * Unit that made the last kick, or -1. It is skipped when looking for who collects the ball.
     */
    protected static int lastKicker;
    /**
     * Intended receiver of the current kick, or -1.
     */
    protected static int passReceiver;
    /**
     * Unit that the user steers: 1..4 for the home side, 6..9 for the away side.
     */
    protected static int controlledIndex;
    /**
     * Unit credited with the goal, or the last shooter. The celebration and camera follow it.
     */
    protected static int goalScorer;
    /**
     * Direction, deceleration, arc scale, current speed, total distance and distance covered of
     * the keeper dive in progress.
     */
    protected static int diveAngle;
    protected static int diveDecel;
    protected static int diveArcScale;
    protected static int diveSpeed;
    protected static int diveDistance;
    protected static int diveTravelled;
    /**
     * Index of the keeper diving now, or -1. drawFrame draws that unit with the dive frame.
     */
    protected static int divingKeeper;
    /**
     * Current ball step per tick, reduced by ballDecel each tick of flight.
     */
    protected static int ballSpeed;
    /**
     * Length of the current kick in pitch units. On the map scene it holds the travel length.
     */
    protected static int dataLen;
    /**
     * Distance the ball has covered in the current kick. On the map scene it holds the distance
     * travelled.
     */
    protected static int buttonWidth;
    /**
     * How far the step series overshoots dataLen; updateGame ends a flight earlier by this amount.
     */
    protected static int kickOvershoot;
    /**
     * Arc scale from LibGame.ratioDistance so that arcHeight peaks at dashCurve over dataLen.
     */
    protected static int kickArcScale;
    /**
     * Amount subtracted from ballSpeed each tick of flight. kickBall's step search needs it
     * positive.
     */
    protected static int ballDecel;
    /**
     * Peak height of the current kick, or -1 for a flat roll. On the map scene it holds the travel
     * heading.
     */
    protected static int dashCurve;
    /**
     * Heading of the flying ball in degrees. On the map scene it holds the eight-way sprite
     * column.
     */
    protected static int angleSector;
    /**
     * Heading chosen by the user or the computer for the next pass, or -1. kickBall restores it
     * around resetKick.
     */
    protected static int aimAngle;
    /**
     * Ball point on the pitch: x 0..5840 across, y 0..8640 lengthwise. It also holds the traveller
     * point in sixteenths of a pixel on the map scene.
     */
    protected static int playerX;
    protected static int playerY;
    /**
     * Ball height above the pitch, drawn as a vertical lift. During a menu wipe it is the wipe
     * border width.
     */
    protected static int barValue;
    /**
     * Ball sprite point on screen, computed in updateScreenPositions and adjusted in drawUnit when
     * a keeper dives with it.
     */
    protected static int ballScreenX;
    protected static int ballScreenY;
    /**
     * Goal banner x and the count of frames it has been held centred.
     */
    protected static int goalBannerX;
    protected static int goalBannerHold;
    /**
     * Replay column being written during play, or played back during a replay. replayLastFrame is
     * the highest column filled.
     */
    protected static int replayFrame;
    protected static int replayLastFrame;
    /**
     * Rows 0..39 hold x, y, frame and pose for each unit slot, and rows 40..44 hold ball x, ball
     * y, camera x, camera y and ball height. There is one column per recorded frame, 61 in all.
     */
    protected static int[][] replayFrames = new int[45][61];
    /**
     * Keeper top speed and the base added to each outfield rating. updateGame also uses it as the
     * animation step and modulus during a time-out.
     */
    protected static int baseSpeed = 40;
    /**
     * Side-line show: two jugglers throw or bounce a ball beside the pitch. These fields hold its
     * heading, loft, the juggler points and poses, and the ball state.
     */
    protected static int sideBallAngle;
    protected static int sideBallLoft;
    protected static int jugglerAX;
    protected static int jugglerAY;
    protected static int jugglerBX;
    protected static int jugglerBY;
    protected static int jugglerBPose;
    protected static int jugglerAPose;
    protected static int sideBallState;
    protected static int sideBallHeight;
    protected static int sideBallX;
    protected static int sideBallY;
    protected static int sideBallSpeed;
    protected static int sideBallPeak;
    protected static int sideBallTravelled;
    protected static int sideBallArcScale;
    protected static int sideBallDistance;
    protected static int sideBallWait;
    /**
     * Set once the camera is more than 1/8 of the screen off target, and cleared when within 1/32.
     * This gap keeps the view from jittering.
     */
    protected static boolean scrollingX = false;
    protected static boolean scrollingY = false;
    
    
    /**
     * Builds the text table on each call and returns one entry. Negative keys give a single space,
     * and a key past the end throws. Scene numbers 55 to 82 double as text keys, and team and city
     * names start at 155 and 163.
     */
    protected final String textOf(int key) {
        if(key < 0)
            return " ";
        // Entries are four per source row: 28 to 30 are the mode names, 84 to 88 the table
        // headers, and 100 to 154 the help pages.
        String[] texts = {
            "Loading",              "PRESS ANY KEY",    "Next",             "Back",
            "Select",               "Start",            "Pause",            "Resume",           
            "Load game",            "New game",         "Options",          "Change",           
            "on",                   "off",              "About",            "Edgar Davids",       
            "Street Soccer",        "Version",          "\u00a92006 Sample Studio",  "www.samplestudio.example",           
            "Support:",             "support@samplestudio.example","Exit",         "Are you sure",
            "you want to",          "exit ?",           "Yes",              "No",			
            "Friendly",             "Street League",    "World Challenge",  "Select your team",
            "Select opponent",      "Next Match",       "Table",            "Fixtures",			
            "Your Team",            "Style",            "attack",           "neutral",          
            "defence",              "Start match",		"Quit match",       "Replay",
            "GAME OVER",            "You won",          "You lose",         "Draw",
            "Menu",                 "Health",           "Speed",            "Shoot",
            "Tackle",               "Tricks",           "Sound",            "The change will",
            "take place during",    "the next time-out...", "Team players", "and formation",
            "updated.",             "Delete saved",     "World Challenge",  "data ?",
            "Delete saved",         "Street League",    "data ?",           "Congratulations!",
            "successfully",         "completed the",    "World Challenge",  "Street League",
            "completed.",           "finished",         "Congratulations!", "won the",
            "Street League",        "Challenge the 7",  "best teams around","the world...",
            "Get the maximum of",   "points in this hot","Street League !!!","Team",
            "P",                    "G",                "W",                "D",
            "L",                    "P:Points  G:Goals","W:Won  D:Draw  L:Lost",   "Continue",
            "Day",                  "Injury",           "Volume",           "Resume Game",
            "Current Game",         "Load Challenge",   "Load League",      "Help",
            "-Controls-",           "Move: 1-9 or 'arrows'", "Action: 5 or 'fire key'", "Change player:",
            " double 5 or key 0",   " ",                "-Attack-",         "Shoot: hold 5",
            "Pass: press 5",        "Lob: double 5",    "Trick: press 5",   "Precision pass:",
            " 'arrow' then 5",      " ",                "-Defence-",        "Tackle: press 5",
            "Change player:",       " double 5 or key 0"," ",               "-Tricks-",
            "When you see a star",  "on top of the player","press 5, to execute", "a hot street trick.",
            " ",                    "-Injury-",         "When a player is", "hurt, you need to",
            "change him on the",    "'Your Team' menu.","While he is waiting", "on the bench, he",
            "will slowly recover",  "his health.",      " ",                "-Goal Keeper-",
            "During a kick-off,",   "you can do a lob", "to quickly counter", "the opponent.",
            " ",                    "-Player's Attributes-", "Each team has 6 own", "players, who can be",
            "chosen according to",  "their attributes:", " ",               "1. healthy or injuried.",
            "2. his maximum speed.","3. his shoot power", "and pass precision.", "4. chance to take the",
            "ball while tackling.", "5. chance to get the","trick star.",      "Holland",
            "England",              "Argentina",        "Italy",            "Brazil",
            "Germany",              "Japan",            "Nigeria",
            "Amsterdam",            "London",           "Santa Fe",         "Rome",
            "Sao Paulo",            "Munich",           "Tokyo",            "Lagos",
            };
        return texts[key];
    }    
    
    
    /**
     * Picks one of eight fixed six-name tables by team. Any team outside 0..6 uses the last table,
     * and player must be 0..5 or the lookup throws.
     */
    protected static final void drawPlayerName(int team, int player, int x, int y) {
        String name = null;
        if(team == 0) {
            String[] names = {"E.Davids", "M.Kruize", "D.Medema", "T.Noppers", "A.Schilder", "C.Fokkens"};
            name = names[player];
        }
        else
        if(team == 1) {
            String[] names = {"T.Forrester", "J.Newton", "A.Heart", "H.Josh", "G.Jenkins", "P.Solter"};
            name = names[player];
        }
        else
        if(team == 2) {
            String[] names = {"F.Bassi", "L.Garcia", "R.Rodriguez", "S.Perez", "P.Soza", "E.Fernandez"};
            name = names[player];
        }
        else 
        if(team == 3) {
            String[] names = {"R.Bondi", "M.Ronco", "V.Marenzi", "P.Garibotti", "G.Mattia", "C.Ferrucci"};
            name = names[player];
        }
        else
        if(team == 4) {
            String[] names = {"R.Funari", "F.Gomez", "S.Mendes", "J.Amaya", "T.Penteado", "C.Gambini"};
            name = names[player];
        }
        else
        if(team == 5) {
            String[] names = {"K.Otte", "G.Ragg", "H.Schuller", "M.Telke", "G.Brockers", "A.Zeger"};
            name = names[player];
        }
        else
        if(team == 6) {
            String[] names = {"K.Watanabe", "A.Kirino", "T.Nakama", "M.Miyagi", "Y.Kinasato", "R.Minakawa"};
            name = names[player];
        }
        else {
            String[] names = {"M.Dodoo", "A.Iroha", "R.Bada", "M.Jaimimi", "H.Kuti", "A.Kukah"};
            name = names[player];
        }
        // The name is drawn at the given point with LibGame's current font and colour.
        LibGame.drawText(name, x, y);
    }    

    protected static final int getTeamMapX(int team) {
        // Map point of each team's icon on the world map. The x values get 8 added and the y
        // values 63, so they fit below the header band.
        int[] kx = {106,100,52,113,62,107,206,102};
        return kx[team] + 8;
    }

    protected static final int getTeamMapY(int team) {
        int[] ky = {28,26,112,40,96,28,41,72};
        return ky[team] + 63;
    }

    // colour style of a team
    protected static final int getTeamStyle(int team) {
        // One entry per team. A value of 0 unloads sprites 3 or 4 in setMatchup, and setTeamColor
        // gives values 0..4 their own colour and anything else green.
        int[] side = {1,4,3,3,2,0,3,5};
        return side[team];
    }

    // alternate colour style, used when both teams share the same one
    protected static final int getAltTeamStyle(int team) {
        // Used only when both teams' styles are equal. Only teams 4 and 5 map to style 3 here; the
        // rest map to style 0.
        int[] mid = {0,0,0,0,3,3,0,0};
        return mid[team];
    }    
    
    protected static final boolean isTrickPosition(int team) {
        // True for two teams. setMatchup keeps sprite 10 loaded for them, and drawUnit adds that
        // sheet as an extra layer.
        boolean[] trick = {false,false,false,false,true,false,false,true};
        return trick[team];
    }
  
    protected static final boolean isDefencePosition(int team) {
        // True for five teams. setMatchup keeps sprite 7 loaded for them, and drawUnit draws that
        // sheet as a layer shifted 3 pixels left.
        boolean[] cap = {false,false,true,true,true,false,true,true};
        return cap[team];
    }    
    
    // updates players matchup
    protected static final void setMatchup(int firstTeam, int secondTeam) {
        // Must be read before matchTeams[0] is overwritten below, because sprite 3 is reloaded only
        // when the attacking style changes.
        int prevFirstStyle = getTeamStyle(matchTeams[0]);
        // Likewise saved before secondTeamStyle is replaced, so that sprite 4 is reloaded only on
        // a change.
        int prevSecondStyle = secondTeamStyle;
        int firstStyle = getTeamStyle(firstTeam);
        int secondStyle = getTeamStyle(secondTeam);
        // Equal styles would draw both kits in one colour, so the second team falls back to its
        // alternate style.
        if(firstStyle == secondStyle)
            secondStyle = getAltTeamStyle(secondTeam);
        secondTeamStyle = secondStyle;
        
        // Sprite slot 10 stays loaded while either team needs it. A load is skipped when the slot
        // already holds an image.
        if(isTrickPosition(firstTeam) || isTrickPosition(secondTeam)) {
            if(sprites[10] == null)
                loadSprite(10, "n");
        }
        else
            unloadSprite(10);
        
        if(isDefencePosition(firstTeam) || isDefencePosition(secondTeam)) {
            if(sprites[7] == null)
                loadSprite(7, "h");
        }
        else
            unloadSprite(7);
        
        // Style 0 uses the plain kit in sheet 2, so sprite 3 is dropped for it as well as on any
        // change.
        if(firstStyle==0 || firstStyle!=prevFirstStyle)
            unloadSprite(3);
        
        if(firstStyle>0 && firstStyle!=prevFirstStyle)
            loadSprite(3, String.valueOf(firstStyle));
        
        if(secondStyle==0 || secondStyle!=prevSecondStyle)
            unloadSprite(4);

        if(secondStyle>0 && secondStyle!=prevSecondStyle) {
            loadSprite(4, String.valueOf(secondStyle));
        }
        
        // The product is 0 exactly when one of the teams is team 0. Sprite 9 is the sheet drawUnit
        // uses for team 0's lineup slot 0.
        if(firstTeam*secondTeam == 0) {
            if(sprites[9] == null)
                loadSprite(9, "e");
        }
        else
            unloadSprite(9);
        
        // Written only after all sprite decisions, because prevFirstStyle had to read the old
        // matchTeams[0].
        matchTeams[0] = firstTeam;
        matchTeams[1] = secondTeam;       
        for(int i=0; i<6; i++) {
            lineup[i] = i;
            pendingLineup[i] = i;
            // Each new matchup restores full health, an unchanged lineup and no injuries.
            playerHealth[i] = 0x2000;
            playerInjured[i] = false;
            // opponentInjured has only 4 entries, so only the first four indices are cleared.
            if(i<4)
                opponentInjured[i] = false;
        }
        // Both sides restart on the middle map of getChaserRole().
        teamStyles[0] = teamStyles[1] = 1;
    }

    // sets the drawing colour of a team's style
    protected static final void setTeamColor(boolean team) {
        // get team style...
        int style = team ? getTeamStyle(matchTeams[0]) : secondTeamStyle;
        // .. and set the colour
        switch(style) {
            // Style 5, the value getTeamStyle gives team 7, falls to the green default.
            case 0:
                LibGame.setColor(LibGame.packRgb(180, 214, 222));
                break;
            case 1:
                LibGame.setColor(LibGame.packRgb(255, 156, 36));
                break;
            case 2:
                LibGame.setColor(LibGame.packRgb(255, 249, 31));
                break;
            case 3:
                LibGame.setColor(LibGame.packRgb(90, 94, 241));
                break;
            case 4:
                LibGame.setColor(LibGame.packRgb(197, 30, 30));
                break;      
            default:
                LibGame.setColor(LibGame.packRgb(26, 151, 26));
                break;
        }        
    }        
    
    // attribute rating of a player
    protected static final int getPlayerRating(int attribute, int unit) {
        // In scenes 36 and 11 the unit argument is already a player slot of the homeSide team.
        // Elsewhere it is a unit index, 1..4 or 6..9, converted to slot 0..3.
        int team = 0;
        int i = 0;
        boolean firstSide = true;
        // Scenes 36 and 11 are the team screens, where the bars show the chosen player directly.
        if(currentScene==36 || currentScene==11) {
            firstSide = homeSide;
            team = matchTeams[firstSide ? 0 : 1];
            i = unit;
        }
        else {
            // up or down team?
            firstSide = isLeftSide(unit);
            team = matchTeams[firstSide ? 0 : 1];
            // translate player to team index
            i = unit - 1 - (firstSide ? 0 : 5);
            // Only the side matching homeSide goes through lineup, so substitutions change its
            // ratings while the other side keeps its default order.
            if(homeSide && firstSide || !homeSide && !firstSide)
                i = lineup[i];
        }
        // Team index 0 at player slot 0 skips the table and always rates 0x40.
        if(team == 0) {
            if(i == 0)
                return 0x40;
        }
        // Picks the table by the first argument, then the row by the team index from matchTeams (8
        // rows, one per team), then the column by the player slot (6 columns); a column outside
        // 0..5 throws.
        int[][][] rates = {
            {{62,62,48,42,44,34},
            {62,54,58,54,34,34},
            {60,54,58,56,44,24},
            {58,54,54,44,34,28},
            {56,54,50,44,34,24},
            {54,48,44,34,26,24},
            {52,44,40,34,28,20},
            {50,40,34,34,24,14}},
            
            {{60,60,54,48,44,34},
            {60,58,46,46,44,38},
            {58,54,44,48,34,34},
            {52,50,44,44,34,34},
            {54,54,54,50,44,48},
            {50,46,48,44,42,22},
            {50,48,44,40,24,28},
            {48,44,34,30,28,24}},
            
            {{60,58,44,56,24,34},
            {58,56,54,50,44,44},
            {60,60,50,48,44,40},
            {56,50,46,42,34,36},
            {54,50,42,44,34,26},
            {52,50,48,38,34,30},
            {52,48,44,34,28,24},
            {54,44,44,34,22,20}},
            
            {{62,48,60,32,24,16},
            {62,48,60,32,24,16},
            {62,48,60,32,24,16},
            {62,48,60,32,24,16},
            {62,48,60,32,24,16},
            {62,48,60,32,24,16},
            {62,48,60,32,24,16},
            {62,48,60,32,24,16}},
        };
        // attribute 0 is speed, 1 shooting and passing, 2 tackling and 3 the trick-star chance,
        // matching the bar labels of the team screen.
        int base = rates[attribute][team][i];
        // Each team number lowers the rating by 2, with a floor of 2. For example, team 3,
        // attribute 0, slot 1 gives 54 - 6 = 48.
        return Math.max(2, base - team*2);
    }

    /*
    * tells if the team lineup is different from default lineup
    */
    protected static final boolean hasSubstitution() {
        // Returns true at the first slot that differs; two identical orders give false.
        for(int i=0; i<6; i++)
            if(lineup[i] != pendingLineup[i])
                return true;
        return false;
    }
    
    /*
    * role id of the unit that chases the ball in the current zone, by the side's style
    */
    protected static final int getChaserRole(boolean firstSide) {
        // The role id returned matches units[n][1] of an outfield unit. updateGame hands this role
        // to the unit nearest the ball, or to the carrier.
        int side = firstSide ? 0 : 1;
        // teamStyles[side] selects one of three maps: 0, 1, and any other value.
        switch(teamStyles[side]) {
            case 0: {
                int[][] map = {
                   { 1,1,1,4,2,2,4,1,1,4,3,3 },
                   { 4,3,3,4,1,1,1,2,2,4,1,1 }};
                // Rows are indexed by side and columns by zone, so ballZone must be within 0..11.
                return map[side][ballZone];
            }
            case 1: {
                int[][] map = {
                { 1,1,2,4,4,4,4,1,3,4,4,4 },
                { 4,4,4,4,3,1,1,4,4,4,2,1 }};
                return map[side][ballZone];
            }
            default: {
                int[][] map = {
                { 1,2,4,4,4,4,4,3,4,4,4,4 },
                { 4,4,4,4,4,3,1,4,4,4,4,2 }};
                return map[side][ballZone];
            }
        }
    }

    /**
     * Gives a formation coordinate for a role step on the current ballZone. setupKickoff uses it
     * for kickoff places and moveUnit for the spots units return to.
     */
    protected static final int getSlotValue(boolean primarySide, boolean xAxis, int step) {
        // Always uses the current zone; callers cannot pass another one.
        return computeOffset(primarySide, xAxis, step, ballZone);
    }


    /**
     * step picks one of five x and y fractions, pattern picks the zone table, and teamStyles[side]
     * picks one of three table sets. The fraction scales the pitch size, 5840 across or 8640
     * lengthwise. The second side mirrors both the pattern and the result.
     */
    protected static final int computeOffset(boolean primarySide, boolean xAxis, int step, int pattern) {

        int side = (primarySide ? 0 : 1);

        if (step > 4) {

            // setupKickoff passes unit indices 5..9 for the right side; this brings them back to
            // steps 0..4.
            step -= 5;
        }

        // The other side uses the mirrored pattern
        if (side > 0)
            switch (pattern) { case 0:
                    pattern = 6; break;
                case 1: pattern = 11; break;
                case 2: pattern = 10; break;
                case 3: pattern = 9; break;
                case 4: pattern = 8; break;
                case 5: pattern = 7; break;
                case 6: pattern = 0; break;
                case 7: pattern = 5; break;
                case 8: pattern = 4; break;
                case 9: pattern = 3; break;
                case 10: pattern = 2; break;
                default: pattern = 1;
            }

        // Per step: x numerator, x denominator, y numerator, y denominator
        int[] table;

        // Each table holds five steps of four numbers, so step must end up in 0..4 or the read
        // goes past the table.
        if (teamStyles[side] == 0) {
            switch (pattern) { case 0: table = new int[] { 1, 2, 1, 64, 1, 2, 5, 64, 1, 4, 3, 8, 3, 4, 3, 8, 1, 2, 3, 4 }; break;
                case 1: table = new int[] { 1, 2, 1, 32, 1, 4, 1, 8, 1, 8, 1, 2, 3, 4, 1, 4, 1, 2, 3, 4 }; break;
                case 2: table = new int[] { 1, 2, 1, 16, 1, 4, 3, 8, 1, 8, 5, 8, 3, 4, 1, 2, 1, 2, 3, 4 }; break;
                case 3: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 3, 8, 1, 2, 5, 8, 3, 8, 1, 2, 1, 2 }; break;
                case 4: table = new int[] { 1, 2, 1, 8, 1, 4, 3, 8, 1, 4, 5, 8, 3, 4, 5, 8, 1, 2, 7, 8 }; break;
                case 5: table = new int[] { 1, 2, 1, 4, 1, 8, 3, 8, 1, 4, 7, 8, 7, 8, 5, 8, 3, 8, 7, 8 }; break;
                case 6: table = new int[] { 1, 2, 1, 4, 1, 2, 3, 8, 1, 4, 7, 8, 3, 4, 7, 8, 1, 2, 11, 12 }; break;
                case 7: table = new int[] { 1, 2, 1, 32, 3, 4, 1, 8, 1, 4, 1, 4, 7, 8, 1, 2, 1, 2, 3, 4 }; break;
                case 8: table = new int[] { 1, 2, 1, 16, 3, 4, 3, 8, 1, 4, 1, 2, 7, 8, 5, 8, 1, 2, 3, 4 }; break;
                case 9: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 3, 8, 5, 16, 5, 8, 5, 16, 1, 2, 5, 16 }; break;
                case 10: table = new int[] { 1, 2, 1, 8, 3, 4, 3, 8, 1, 4, 5, 8, 3, 4, 5, 8, 1, 2, 3, 4 }; break;
                default: table = new int[] { 1, 2, 1, 4, 7, 8, 3, 8, 1, 8, 5, 8, 3, 4, 3, 4, 5, 8, 3, 4 }; break; }

        } else if (teamStyles[side] == 1) {
            switch (pattern) { case 0: table = new int[] { 1, 2, 1, 64, 1, 2, 5, 64, 1, 4, 1, 4, 3, 4, 1, 4, 1, 2, 3, 4 }; break;
                case 1: table = new int[] { 1, 2, 1, 32, 1, 4, 1, 8, 1, 8, 3, 8, 3, 4, 3, 8, 1, 2, 3, 4 }; break;
                case 2: table = new int[] { 1, 2, 1, 16, 3, 8, 1, 4, 1, 4, 3, 8, 5, 8, 3, 8, 3, 8, 5, 8 }; break;
                case 3: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 3, 8, 1, 2, 5, 8, 3, 8, 1, 2, 1, 2 }; break;
                case 4: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 1, 8, 3, 8, 5, 8, 5, 8, 1, 4, 5, 8 }; break;
                case 5: table = new int[] { 1, 2, 1, 8, 5, 8, 1, 4, 1, 4, 3, 8, 3, 4, 5, 8, 1, 4, 7, 8 }; break;
                case 6: table = new int[] { 1, 2, 1, 8, 1, 2, 3, 8, 1, 4, 5, 8, 3, 4, 5, 8, 1, 2, 11, 12 }; break;
                case 7: table = new int[] { 1, 2, 1, 32, 3, 4, 1, 8, 1, 4, 3, 8, 7, 8, 3, 8, 1, 2, 3, 4 }; break;
                case 8: table = new int[] { 1, 2, 1, 16, 5, 8, 1, 4, 3, 8, 3, 8, 3, 4, 3, 8, 5, 8, 5, 8 }; break;
                case 9: table = new int[] { 1, 2, 1, 16, 3, 8, 1, 4, 3, 8, 5, 16, 5, 8, 5, 16, 1, 2, 5, 16 }; break;
                case 10: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 3, 8, 5, 8, 7, 8, 3, 8, 3, 4, 5, 8 }; break;
                default: table = new int[] { 1, 2, 1, 8, 3, 8, 1, 4, 1, 4, 5, 8, 3, 4, 3, 8, 3, 4, 3, 4 }; break; }

        } else {
            switch (pattern) { case 0: table = new int[] { 1, 2, 1, 64, 1, 2, 5, 64, 3, 8, 1, 8, 5, 8, 1, 8, 1, 2, 1, 2 }; break;
                case 1: table = new int[] { 1, 2, 1, 32, 1, 2, 1, 4, 1, 4, 1, 8, 5, 8, 1, 8, 1, 2, 1, 2 }; break;
                case 2: table = new int[] { 1, 2, 1, 32, 1, 2, 3, 8, 1, 4, 1, 4, 5, 8, 1, 4, 1, 4, 3, 8 }; break;
                case 3: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 1, 4, 3, 8, 3, 4, 3, 8, 1, 2, 1, 2 }; break;
                case 4: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 2, 1, 4, 3, 8, 5, 8, 3, 8, 1, 4, 5, 8 }; break;
                case 5: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 2, 1, 4, 3, 8, 5, 8, 1, 2, 1, 4, 7, 8 }; break;
                case 6: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 2, 1, 4, 1, 2, 3, 4, 1, 2, 1, 2, 11, 12 }; break;
                case 7: table = new int[] { 1, 2, 1, 32, 1, 2, 1, 4, 3, 8, 1, 8, 3, 4, 1, 8, 1, 2, 1, 2 }; break;
                case 8: table = new int[] { 1, 2, 1, 32, 1, 2, 3, 8, 3, 8, 1, 4, 3, 4, 1, 4, 3, 4, 3, 8 }; break;
                case 9: table = new int[] { 1, 2, 1, 16, 3, 8, 5, 16, 1, 4, 5, 16, 3, 4, 5, 16, 1, 2, 5, 16 }; break;
                case 10: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 2, 3, 8, 3, 8, 3, 4, 3, 8, 3, 4, 5, 8 }; break;
                default: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 2, 3, 8, 1, 2, 3, 4, 3, 8, 3, 4, 3, 4 }; break; }

        }

        // Example for style 0, pattern 0, step 1: x = 1 * 5840 / 2 = 2920 and y = 5 * 8640 / 64 =
        // 675. For the second side the result becomes 2920 across and 7965 lengthwise.
        if (xAxis) {
            pattern = table[step << 2] * 5840 / table[(step << 2) + 1];
        } else {
            pattern = table[(step << 2) + 2] * 8640 / table[(step << 2) + 3];
        }  if (side > 0)
            pattern = xAxis ? (5840 - pattern) : (8640 - pattern);
        return pattern;
    }


    /**
     * fixtureTeam reads no fields, so equal arguments always give equal results.
     */


    // Each index selects its own fixed 112-entry table, read at unitColorIndex.
    protected static final int fixtureTeam( int ownTeam, int entry )
    {
        // Returns one team number 0..7 from a fixture list. Fixture f uses entry 2f for the first
        // team and 2f + 1 for the second, over 56 fixtures. ownTeam picks which list, and entries
        // left unassigned read as 0.
        switch( ownTeam )
        {

            //  Zero [0]
            //---------------------------
            case 0: {
                final int map[] = new int[112];

                map[ 1] = 1;
                map[ 2] = 2;
                map[ 3] = 3;
                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 2;
                map[10] = 3;
                map[11] = 1;
                map[12] = 6;
                map[13] = 4;
                map[14] = 7;
                map[15] = 5;
                map[17] = 3;
                map[18] = 1;
                map[19] = 2;
                map[20] = 4;
                map[21] = 7;
                map[22] = 5;
                map[23] = 6;
                map[24] = 4;
                map[26] = 5;
                map[27] = 1;
                map[28] = 6;
                map[29] = 2;
                map[30] = 7;
                map[31] = 3;
                map[33] = 5;
                map[34] = 1;
                map[35] = 4;
                map[36] = 2;
                map[37] = 7;
                map[38] = 3;
                map[39] = 6;
                map[40] = 6;
                map[42] = 7;
                map[43] = 1;
                map[44] = 5;
                map[45] = 2;
                map[46] = 4;
                map[47] = 3;
                map[49] = 7;
                map[50] = 1;
                map[51] = 6;
                map[52] = 2;
                map[53] = 4;
                map[54] = 3;
                map[55] = 5;
                map[56] = 7;
                map[58] = 6;
                map[59] = 1;
                map[60] = 4;
                map[61] = 2;
                map[62] = 5;
                map[63] = 3;
                map[65] = 6;
                map[66] = 1;
                map[67] = 7;
                map[68] = 2;
                map[69] = 5;
                map[70] = 3;
                map[71] = 4;
                map[72] = 5;
                map[74] = 4;
                map[75] = 1;
                map[76] = 7;
                map[77] = 2;
                map[78] = 6;
                map[79] = 3;
                map[81] = 4;
                map[82] = 1;
                map[83] = 5;
                map[84] = 2;
                map[85] = 6;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[90] = 2;
                map[91] = 1;
                map[92] = 7;
                map[93] = 4;
                map[94] = 6;
                map[95] = 5;
                map[97] = 2;
                map[98] = 1;
                map[99] = 3;
                map[100] = 4;
                map[101] = 6;
                map[102] = 5;
                map[103] = 7;
                map[104] = 1;
                map[106] = 3;
                map[107] = 2;
                map[108] = 5;
                map[109] = 4;
                map[110] = 7;
                map[111] = 6;

                // For example, entry 8 gives 2, 9 gives 0 because it is unassigned, and
                // 11 gives 1.
                return map[entry];
            }
            //---------------------------

            //  Any other index
            //---------------------------
            default: {
                // The default branch is reached only for ownTeam outside 0..6, such as 7 or -1.
                // Its position between the cases does not change which case matches.
                final int map[] = new int[112];

                map[ 0] = 7;
                map[ 2] = 2;
                map[ 3] = 3;

                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 1;

                map[ 8] = 2;
                map[ 9] = 7;
                map[10] = 3;

                map[12] = 6;
                map[13] = 4;
                map[14] = 1;
                map[15] = 5;

                map[16] = 7;
                map[17] = 3;

                map[19] = 2;
                map[20] = 4;
                map[21] = 1;
                map[22] = 5;
                map[23] = 6;

                map[24] = 4;
                map[25] = 7;
                map[26] = 5;

                map[28] = 6;
                map[29] = 2;
                map[30] = 1;
                map[31] = 3;

                map[32] = 7;
                map[33] = 5;

                map[35] = 4;
                map[36] = 2;
                map[37] = 1;
                map[38] = 3;
                map[39] = 6;

                map[40] = 6;
                map[41] = 7;
                map[42] = 1;

                map[44] = 5;
                map[45] = 2;
                map[46] = 4;
                map[47] = 3;

                map[48] = 7;
                map[49] = 1;

                map[51] = 6;
                map[52] = 2;
                map[53] = 4;
                map[54] = 3;
                map[55] = 5;
                map[56] = 1;
                map[57] = 7;

                map[58] = 6;

                map[60] = 4;
                map[61] = 2;
                map[62] = 5;
                map[63] = 3;

                map[64] = 7;
                map[65] = 6;

                map[67] = 1;
                map[68] = 2;
                map[69] = 5;
                map[70] = 3;
                map[71] = 4;

                map[72] = 5;
                map[73] = 7;
                map[74] = 4;

                map[76] = 1;
                map[77] = 2;
                map[78] = 6;
                map[79] = 3;

                map[80] = 7;
                map[81] = 4;

                map[83] = 5;
                map[84] = 2;
                map[85] = 6;
                map[86] = 3;
                map[87] = 1;

                map[88] = 3;
                map[89] = 7;
                map[90] = 2;

                map[92] = 1;
                map[93] = 4;
                map[94] = 6;
                map[95] = 5;

                map[96] = 7;
                map[97] = 2;

                map[99] = 3;
                map[100] = 4;
                map[101] = 6;
                map[102] = 5;
                map[103] = 1;

                map[105] = 7;
                map[106] = 3;
                map[107] = 2;
                map[108] = 5;
                map[109] = 4;
                map[110] = 1;
                map[111] = 6;

                return map[entry];
            }
            //---------------------------

            //  One [1]
            //---------------------------
            case 1: {
                final int map[] = new int[112];

                map[ 0] = 1;
                map[ 2] = 2;
                map[ 3] = 3;
                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 2;
                map[ 9] = 1;
                map[10] = 3;
                map[12] = 6;
                map[13] = 4;
                map[14] = 7;
                map[15] = 5;
                map[16] = 1;
                map[17] = 3;
                map[19] = 2;
                map[20] = 4;
                map[21] = 7;
                map[22] = 5;
                map[23] = 6;
                map[24] = 4;
                map[25] = 1;
                map[26] = 5;
                map[28] = 6;
                map[29] = 2;
                map[30] = 7;
                map[31] = 3;
                map[32] = 1;
                map[33] = 5;
                map[35] = 4;
                map[36] = 2;
                map[37] = 7;
                map[38] = 3;
                map[39] = 6;
                map[40] = 6;
                map[41] = 1;
                map[42] = 7;
                map[44] = 5;
                map[45] = 2;
                map[46] = 4;
                map[47] = 3;
                map[48] = 1;
                map[49] = 7;
                map[51] = 6;
                map[52] = 2;
                map[53] = 4;
                map[54] = 3;
                map[55] = 5;
                map[56] = 7;
                map[57] = 1;
                map[58] = 6;
                map[60] = 4;
                map[61] = 2;
                map[62] = 5;
                map[63] = 3;
                map[64] = 1;
                map[65] = 6;
                map[67] = 7;
                map[68] = 2;
                map[69] = 5;
                map[70] = 3;
                map[71] = 4;
                map[72] = 5;
                map[73] = 1;
                map[74] = 4;
                map[76] = 7;
                map[77] = 2;
                map[78] = 6;
                map[79] = 3;
                map[80] = 1;
                map[81] = 4;
                map[83] = 5;
                map[84] = 2;
                map[85] = 6;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[89] = 1;
                map[90] = 2;
                map[92] = 7;
                map[93] = 4;
                map[94] = 6;
                map[95] = 5;
                map[96] = 1;
                map[97] = 2;
                map[99] = 3;
                map[100] = 4;
                map[101] = 6;
                map[102] = 5;
                map[103] = 7;
                map[105] = 1;
                map[106] = 3;
                map[107] = 2;
                map[108] = 5;
                map[109] = 4;
                map[110] = 7;
                map[111] = 6;

                return map[entry];
            }
            //---------------------------

            //  Two [2]
            //---------------------------
            case 2: {
                final int map[] = new int[112];

                map[ 0] = 2;
                map[ 2] = 1;
                map[ 3] = 3;
                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 1;
                map[ 9] = 2;
                map[10] = 3;
                map[12] = 6;
                map[13] = 4;
                map[14] = 7;
                map[15] = 5;
                map[16] = 2;
                map[17] = 3;
                map[19] = 1;
                map[20] = 4;
                map[21] = 7;
                map[22] = 5;
                map[23] = 6;
                map[24] = 4;
                map[25] = 2;
                map[26] = 5;
                map[28] = 6;
                map[29] = 1;
                map[30] = 7;
                map[31] = 3;
                map[32] = 2;
                map[33] = 5;
                map[35] = 4;
                map[36] = 1;
                map[37] = 7;
                map[38] = 3;
                map[39] = 6;
                map[40] = 6;
                map[41] = 2;
                map[42] = 7;
                map[44] = 5;
                map[45] = 1;
                map[46] = 4;
                map[47] = 3;
                map[48] = 2;
                map[49] = 7;
                map[51] = 6;
                map[52] = 1;
                map[53] = 4;
                map[54] = 3;
                map[55] = 5;
                map[56] = 7;
                map[57] = 2;
                map[58] = 6;
                map[60] = 4;
                map[61] = 1;
                map[62] = 5;
                map[63] = 3;
                map[64] = 2;
                map[65] = 6;
                map[67] = 7;
                map[68] = 1;
                map[69] = 5;
                map[70] = 3;
                map[71] = 4;
                map[72] = 5;
                map[73] = 2;
                map[74] = 4;
                map[76] = 7;
                map[77] = 1;
                map[78] = 6;
                map[79] = 3;
                map[80] = 2;
                map[81] = 4;
                map[83] = 5;
                map[84] = 1;
                map[85] = 6;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[89] = 2;
                map[90] = 1;
                map[92] = 7;
                map[93] = 4;
                map[94] = 6;
                map[95] = 5;
                map[96] = 2;
                map[97] = 1;
                map[99] = 3;
                map[100] = 4;
                map[101] = 6;
                map[102] = 5;
                map[103] = 7;
                map[105] = 2;
                map[106] = 3;
                map[107] = 1;
                map[108] = 5;
                map[109] = 4;
                map[110] = 7;
                map[111] = 6;

                return map[entry];
            }
            //---------------------------

            //  Three [3]
            //---------------------------
            case 3: {
                final int map[] = new int[112];

                map[ 0] = 3;
                map[ 2] = 2;
                map[ 3] = 1;
                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 2;
                map[ 9] = 3;
                map[10] = 1;
                map[12] = 6;
                map[13] = 4;
                map[14] = 7;
                map[15] = 5;
                map[16] = 3;
                map[17] = 1;
                map[19] = 2;
                map[20] = 4;
                map[21] = 7;
                map[22] = 5;
                map[23] = 6;
                map[24] = 4;
                map[25] = 3;
                map[26] = 5;
                map[28] = 6;
                map[29] = 2;
                map[30] = 7;
                map[31] = 1;
                map[32] = 3;
                map[33] = 5;
                map[35] = 4;
                map[36] = 2;
                map[37] = 7;
                map[38] = 1;
                map[39] = 6;
                map[40] = 6;
                map[41] = 3;
                map[42] = 7;
                map[44] = 5;
                map[45] = 2;
                map[46] = 4;
                map[47] = 1;
                map[48] = 3;
                map[49] = 7;
                map[51] = 6;
                map[52] = 2;
                map[53] = 4;
                map[54] = 1;
                map[55] = 5;
                map[56] = 7;
                map[57] = 3;
                map[58] = 6;
                map[60] = 4;
                map[61] = 2;
                map[62] = 5;
                map[63] = 1;
                map[64] = 3;
                map[65] = 6;
                map[67] = 7;
                map[68] = 2;
                map[69] = 5;
                map[70] = 1;
                map[71] = 4;
                map[72] = 5;
                map[73] = 3;
                map[74] = 4;
                map[76] = 7;
                map[77] = 2;
                map[78] = 6;
                map[79] = 1;
                map[80] = 3;
                map[81] = 4;
                map[83] = 5;
                map[84] = 2;
                map[85] = 6;
                map[86] = 1;
                map[87] = 7;
                map[88] = 1;
                map[89] = 3;
                map[90] = 2;
                map[92] = 7;
                map[93] = 4;
                map[94] = 6;
                map[95] = 5;
                map[96] = 3;
                map[97] = 2;
                map[99] = 1;
                map[100] = 4;
                map[101] = 6;
                map[102] = 5;
                map[103] = 7;
                map[105] = 3;
                map[106] = 1;
                map[107] = 2;
                map[108] = 5;
                map[109] = 4;
                map[110] = 7;
                map[111] = 6;

                return map[entry];
            }
            //---------------------------

            //  Four [4]
            //---------------------------
            case 4: {
                final int map[] = new int[112];

                map[ 0] = 4;
                map[ 2] = 2;
                map[ 3] = 3;
                map[ 4] = 1;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 2;
                map[ 9] = 4;
                map[10] = 3;
                map[12] = 6;
                map[13] = 1;
                map[14] = 7;
                map[15] = 5;
                map[16] = 4;
                map[17] = 3;
                map[19] = 2;
                map[20] = 1;
                map[21] = 7;
                map[22] = 5;
                map[23] = 6;
                map[24] = 1;
                map[25] = 4;
                map[26] = 5;
                map[28] = 6;
                map[29] = 2;
                map[30] = 7;
                map[31] = 3;
                map[32] = 4;
                map[33] = 5;
                map[35] = 1;
                map[36] = 2;
                map[37] = 7;
                map[38] = 3;
                map[39] = 6;
                map[40] = 6;
                map[41] = 4;
                map[42] = 7;
                map[44] = 5;
                map[45] = 2;
                map[46] = 1;
                map[47] = 3;
                map[48] = 4;
                map[49] = 7;
                map[51] = 6;
                map[52] = 2;
                map[53] = 1;
                map[54] = 3;
                map[55] = 5;
                map[56] = 7;
                map[57] = 4;
                map[58] = 6;
                map[60] = 1;
                map[61] = 2;
                map[62] = 5;
                map[63] = 3;
                map[64] = 4;
                map[65] = 6;
                map[67] = 7;
                map[68] = 2;
                map[69] = 5;
                map[70] = 3;
                map[71] = 1;
                map[72] = 5;
                map[73] = 4;
                map[74] = 1;
                map[76] = 7;
                map[77] = 2;
                map[78] = 6;
                map[79] = 3;
                map[80] = 4;
                map[81] = 1;
                map[83] = 5;
                map[84] = 2;
                map[85] = 6;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[89] = 4;
                map[90] = 2;
                map[92] = 7;
                map[93] = 1;
                map[94] = 6;
                map[95] = 5;
                map[96] = 4;
                map[97] = 2;
                map[99] = 3;
                map[100] = 1;
                map[101] = 6;
                map[102] = 5;
                map[103] = 7;
                map[105] = 4;
                map[106] = 3;
                map[107] = 2;
                map[108] = 5;
                map[109] = 1;
                map[110] = 7;
                map[111] = 6;

                return map[entry];
            }
            //---------------------------

            //  Five [5]
            //---------------------------
            case 5: {
                final int map[] = new int[112];

                map[ 0] = 5;
                map[ 2] = 2;
                map[ 3] = 3;
                map[ 4] = 4;
                map[ 5] = 1;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 2;
                map[ 9] = 5;
                map[10] = 3;
                map[12] = 6;
                map[13] = 4;
                map[14] = 7;
                map[15] = 1;
                map[16] = 5;
                map[17] = 3;
                map[19] = 2;
                map[20] = 4;
                map[21] = 7;
                map[22] = 1;
                map[23] = 6;
                map[24] = 4;
                map[25] = 5;
                map[26] = 1;
                map[28] = 6;
                map[29] = 2;
                map[30] = 7;
                map[31] = 3;
                map[32] = 5;
                map[33] = 1;
                map[35] = 4;
                map[36] = 2;
                map[37] = 7;
                map[38] = 3;
                map[39] = 6;
                map[40] = 6;
                map[41] = 5;
                map[42] = 7;
                map[44] = 1;
                map[45] = 2;
                map[46] = 4;
                map[47] = 3;
                map[48] = 5;
                map[49] = 7;
                map[51] = 6;
                map[52] = 2;
                map[53] = 4;
                map[54] = 3;
                map[55] = 1;
                map[56] = 7;
                map[57] = 5;
                map[58] = 6;
                map[60] = 4;
                map[61] = 2;
                map[62] = 1;
                map[63] = 3;
                map[64] = 5;
                map[65] = 6;
                map[67] = 7;
                map[68] = 2;
                map[69] = 1;
                map[70] = 3;
                map[71] = 4;
                map[72] = 1;
                map[73] = 5;
                map[74] = 4;
                map[76] = 7;
                map[77] = 2;
                map[78] = 6;
                map[79] = 3;
                map[80] = 5;
                map[81] = 4;
                map[83] = 1;
                map[84] = 2;
                map[85] = 6;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[89] = 5;
                map[90] = 2;
                map[92] = 7;
                map[93] = 4;
                map[94] = 6;
                map[95] = 1;
                map[96] = 5;
                map[97] = 2;
                map[99] = 3;
                map[100] = 4;
                map[101] = 6;
                map[102] = 1;
                map[103] = 7;
                map[105] = 5;
                map[106] = 3;
                map[107] = 2;
                map[108] = 1;
                map[109] = 4;
                map[110] = 7;
                map[111] = 6;

                return map[entry];
            }
            //---------------------------

            //  Six [6]
            //---------------------------
            case 6: {
                final int map[] = new int[112];

                map[ 0] = 6;
                map[ 2] = 2;
                map[ 3] = 3;
                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 1;
                map[ 7] = 7;
                map[ 8] = 2;
                map[ 9] = 6;
                map[10] = 3;
                map[12] = 1;
                map[13] = 4;
                map[14] = 7;
                map[15] = 5;
                map[16] = 6;
                map[17] = 3;
                map[19] = 2;
                map[20] = 4;
                map[21] = 7;
                map[22] = 5;
                map[23] = 1;
                map[24] = 4;
                map[25] = 6;
                map[26] = 5;
                map[28] = 1;
                map[29] = 2;
                map[30] = 7;
                map[31] = 3;
                map[32] = 6;
                map[33] = 5;
                map[35] = 4;
                map[36] = 2;
                map[37] = 7;
                map[38] = 3;
                map[39] = 1;
                map[40] = 1;
                map[41] = 6;
                map[42] = 7;
                map[44] = 5;
                map[45] = 2;
                map[46] = 4;
                map[47] = 3;
                map[48] = 6;
                map[49] = 7;
                map[51] = 1;
                map[52] = 2;
                map[53] = 4;
                map[54] = 3;
                map[55] = 5;
                map[56] = 7;
                map[57] = 6;
                map[58] = 1;
                map[60] = 4;
                map[61] = 2;
                map[62] = 5;
                map[63] = 3;
                map[64] = 6;
                map[65] = 1;
                map[67] = 7;
                map[68] = 2;
                map[69] = 5;
                map[70] = 3;
                map[71] = 4;
                map[72] = 5;
                map[73] = 6;
                map[74] = 4;
                map[76] = 7;
                map[77] = 2;
                map[78] = 1;
                map[79] = 3;
                map[80] = 6;
                map[81] = 4;
                map[83] = 5;
                map[84] = 2;
                map[85] = 1;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[89] = 6;
                map[90] = 2;
                map[92] = 7;
                map[93] = 4;
                map[94] = 1;
                map[95] = 5;
                map[96] = 6;
                map[97] = 2;
                map[99] = 3;
                map[100] = 4;
                map[101] = 1;
                map[102] = 5;
                map[103] = 7;
                map[105] = 6;
                map[106] = 3;
                map[107] = 2;
                map[108] = 5;
                map[109] = 4;
                map[110] = 7;
                map[111] = 1;

                return map[entry];
            }
            //---------------------------

        }
    }



    /**
     * Prepares a new league: every count is zeroed, each team's rank column starts as its own row,
     * and all 56 fixtures are marked unplayed.
     */
    protected static final void clearTables() {
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 6; col++) {
                leagueTable[row][col] = 0;
                // Column 5 is zeroed on the last inner pass and then overwritten at once, so it
                // ends equal to the row.
                leagueTable[row][5] = row;
            }
        }
        for (int pair = 0; pair < 56; pair++) {
            // Both columns are set to -1; nextUserFixture and the fixtures screen test column 0
            // and each column for this mark.
            fixtureScores[pair][0] = -1;
            fixtureScores[pair][1] = -1;
        }
    }

    /**
     * Adds one fixture result to the table and re-ranks all eight teams. The fixture must already
     * hold non-negative scores in both columns.
     */
    protected static final void recordMatch(int fixture) {
        // The same table as nextUserFixture is used, because it is selected by userTeam, so both
        // read the same pairings.
        int left = fixtureTeam(userTeam, fixture << 1);
        int right = fixtureTeam(userTeam, (fixture << 1) + 1);

        // Column 1 collects goals scored only; goals conceded are not kept.
        leagueTable[left][1] += fixtureScores[fixture][0];
        leagueTable[right][1] += fixtureScores[fixture][1];

        // A win is worth 3 points, a draw 1 point to each side
        if (fixtureScores[fixture][0] > fixtureScores[fixture][1]) {
            leagueTable[left][0] += 3;
            leagueTable[left][2]++;
            leagueTable[right][4]++;
        } else if (fixtureScores[fixture][1] > fixtureScores[fixture][0]) {
            leagueTable[right][0] += 3;
            leagueTable[right][2]++;
            leagueTable[left][4]++;
        } else {
            leagueTable[left][0]++;
            leagueTable[right][0]++;
            leagueTable[left][3]++;
            leagueTable[right][3]++;
        }

        // ranking starts as the identity order, and the pass below reorders it from first place to
        // last.
        int[] ranking = new int[8];
        for (int slot = 0; slot < 8; slot++) {
            ranking[slot] = slot;
        }

        // Sort by points, then the tie-breaking columns; the pass restarts after every swap
        for (int k = 0; k < 7; k++) {
            // A pair is swapped when the earlier team has fewer points; on equal points, fewer
            // goals; then fewer wins; then fewer draws; and last, more losses. Teams equal on
            // everything keep their order.
            if (leagueTable[ranking[k]][0] < leagueTable[ranking[k + 1]][0]
                || leagueTable[ranking[k]][0] == leagueTable[ranking[k + 1]][0]
                    && (leagueTable[ranking[k]][1] < leagueTable[ranking[k + 1]][1]
                    || leagueTable[ranking[k]][1] == leagueTable[ranking[k + 1]][1]
                    && (leagueTable[ranking[k]][2] < leagueTable[ranking[k + 1]][2]
                    || leagueTable[ranking[k]][2] == leagueTable[ranking[k + 1]][2]
                    && (leagueTable[ranking[k]][3] < leagueTable[ranking[k + 1]][3]
                    || leagueTable[ranking[k]][3] == leagueTable[ranking[k + 1]][3]
                    && leagueTable[ranking[k]][4] > leagueTable[ranking[k + 1]][4])))) {
                int swap = ranking[k];
                ranking[k] = ranking[k + 1];
                ranking[k + 1] = swap;
                // Setting k to -1 makes the loop increment restart at 0, so the array is fully
                // sorted when a pass makes no swap.
                k = -1;
            }
        }

        // Column 5 holds each team's rank
        for (int team = 0; team < 8; team++) {
            // The inner scan finds the team's position in ranking. For example, ranking {3,0,...}
            // gives team 3 rank 0 and team 0 rank 1.
            for (int pos = 0; pos < 8; pos++) {
                if (ranking[pos] == team) {
                    leagueTable[team][5] = pos;
                }
            }
        }
    }

    /**
     * Returns the first unplayed fixture involving userTeam, or -1 once every fixture has a
     * result. Fixtures of other teams that come before it are simulated and recorded along the
     * way; later ones wait for a later call.
     */
    protected static final int nextUserFixture() {
        for (int pair = 0; pair < 56; pair++) {
            // A fixture is the user's when either of its two team entries equals userTeam.
            if (fixtureTeam(userTeam, pair << 1) == userTeam
                    || fixtureTeam(userTeam, (pair << 1) + 1) == userTeam) {
                if (fixtureScores[pair][0] < 0) {
                    return pair;
                }
            } else if (fixtureScores[pair][0] < 0) {
                // Simulated goals come from randomInt(10 - team), so a lower team number gets a
                // larger bound. Team 0 uses 10 and team 7 uses 3.
                fixtureScores[pair][0] = LibGame.randomInt(10 - fixtureTeam(userTeam, pair << 1));
                fixtureScores[pair][1] = LibGame.randomInt(10 - fixtureTeam(userTeam, (pair << 1) + 1));
                // Recording right away keeps the table current as the loop moves on.
                recordMatch(pair);
            }
        }
        return -1;
    }

    /**
     * Clears both the running move and its target. trickCooldown is left as it is, so callers that
     * need a pause set it themselves.
     */
    protected static final void cancelTrick() {
        trickType = -1;
        trickTarget = -1;
    }

    /**
     * Starts one of four move variants against the target found by updateTrick's search. It needs
     * a chosen target, no move already running and a ball carrier.
     */
    protected static final void startTrick() {
        // trickType <= -1 keeps a running move from being restarted. A negative ballCarrier means
        // nobody can perform the move.
        if (trickTarget >= 0 && trickType <= -1 && ballCarrier >= 0) {
            // The performer is fixed here, so the move keeps going even though ballCarrier is set
            // to -1 during some keyframes.
            trickPerformer = ballCarrier;
            // Values 0 to 3 match the variants in updateTrick. Any other value would play an
            // all-zero keyframe.
            trickType = LibGame.randomInt(4);
            trickStep = -2;
            updateTrick();
            // Setup has raised trickStep to -1. Putting it back to -2 makes the next call run setup
            // once more before the approach starts.
            trickStep = -2;
        }
    }

    /**
     * Called once per step. When trickType is below 0 it searches for a target. Otherwise
     * trickStep -2 sets up both units, -1 approaches, and 0 to 10 play keyframes placed around the
     * target's stored position.
     */
    protected static final void updateTrick() {
        int[] move;
        if (trickType < 0) {
            // No move running: look for an opponent at a suitable distance in front
            int best = -1;
            // The carrier's side decides which four units are candidates.
            boolean leftSide = isLeftSide(ballCarrier);
            // The search needs a ball carrier who is not a keeper, trickCooldown below 0, and
            // either the controlled unit on the other side or the carrier matching starPlayer. If
            // these fail, trickTarget becomes -1.
            if (ballCarrier > -1 && !isKeeper(ballCarrier) && trickCooldown < 0
                    && (isLeftSide(controlledIndex) != leftSide
                    || lineup[ballCarrier - (homeSide ? 1 : 6)] == starPlayer)) {
                // Distances are squared, so the window is 512 to 1280 pitch units between carrier
                // and candidate.
                int nearMin = 512 * 512;
                int nearMax = 1280 * 1280;
                int bestDist = -1;
                // Candidates are the four outfield units of the other side: 6..9 for a left-side
                // carrier and 1..4 otherwise.
                int base = leftSide ? 5 : 0;
                for (int candidate = base + 1; candidate < base + 5; candidate++) {
                    int dist = LibGame.distanceSquared(
                        units[ballCarrier][8], units[ballCarrier][9],
                        units[candidate][8], units[candidate][9]
                    );

                    // A candidate must also be strictly inside x 720..5120 and y 720..7920, within
                    // 70 degrees of the carrier's facing, and closer than any earlier match.
                    if (units[candidate][8] > 720 && units[candidate][9] > 720
                            && units[candidate][8] < 5120 && units[candidate][9] < 7920
                            && nearMin < dist
                            && nearMax > dist
                            && 70 > Math.abs(LibGame.angleDiff(units[ballCarrier][4],
                            LibGame.angleTo(units[ballCarrier][8], units[ballCarrier][9],
                                units[candidate][8], units[candidate][9])))
                            && (bestDist < 0 || dist < bestDist)) {
                        bestDist = dist;
                        best = candidate;
                    }
                }
            }
            // The target is set on every search call, so -1 clears a target that no longer
            // qualifies.
            trickTarget = best;
            return;
        }
        // A running move whose target has been cleared is dropped.
        if (trickTarget < 0) {
            trickType = -1;
            return;
        }
        if (trickStep < -1) {
            dragAmount = 0;
            // Turns the mover toward the target and freezes that heading. Every later keyframe
            // angle is relative to trickHeading.
            aimAt(trickPerformer, units[trickTarget][8], units[trickTarget][9]);
            trickHeading = units[trickPerformer][4];
            // Height and state are cleared and speed set to 1, so the drawFrame pose code shows
            // the mover walking.
            units[trickPerformer][10] = 0;
            units[trickPerformer][0] = 0;
            units[trickPerformer][11] = 1;
            units[trickPerformer][13] = 0;
            // Both units are freed from the busy flag, so their speed no longer drains.
            flagGrid[trickPerformer][1] = false;
        // The target faces the mover, since oppositeAngle turns trickHeading half a turn.
        units[trickTarget][4] = LibGame.oppositeAngle(trickHeading);
        units[trickTarget][5] = -1;
            // trickOriginX and trickOriginY keep the target's position as the fixed origin for the
            // rest of the move.
            trickOriginX = units[trickTarget][8];
            trickOriginY = units[trickTarget][9];

            units[trickTarget][10] = 0;
            units[trickTarget][0] = 0;
            units[trickTarget][11] = 1;
        // A counter of 224 puts the target in pose 3 of the walking cycle that drawFrame computes.
        units[trickTarget][13] = 2 * 112;
            flagGrid[trickTarget][1] = false;
            trickStep++;
            return;
        }
        if (trickStep < 0) {
            // The gap is measured before the move, from the mover to the frozen target point, not
            // to the approach point.
            int dist = LibGame.distanceSquared(
                units[trickPerformer][8], units[trickPerformer][9], trickOriginX, trickOriginY
            );
            // Precedence applies >> 1 to the whole sum, so the mover goes halfway toward the point
            // 480 behind the origin along trickHeading. The gap therefore halves on each call.
            units[trickPerformer][8] = units[trickPerformer][8] + trickOriginX + LibGame.mulSin(trickHeading, -480) >> 1;
            units[trickPerformer][9] = units[trickPerformer][9] + trickOriginY + LibGame.mulCos(trickHeading, -480) >> 1;
            units[trickPerformer][13] += 112;
            // The walking counter wraps after 784, the last of eight 112-wide pose steps.
            if (units[trickPerformer][13] > 784) {
                units[trickPerformer][13] = 0;
            }
            // 400 * 1024 is 640 squared, so the keyframes begin once the mover is within 640 of
            // the origin.
            if (dist < 400 * 1024) {
                trickStep++;
            }
            return;
        }
        // Keyframe fields: 0 is the angle offset of the mover's position, 1 its radius in
        // sixteenths, 2 the facing offset, 3 the speed and 4 the pose. 5 and 6 are the angle
        // offset and radius of the ball point, and 7 the ball height.
        int[] values = new int[8];
        move = values;
        // Step 10 is shared by all variants. It places the mover at radius +240, the side opposite
        // the -480 approach point, and hands control back by restoring ballCarrier.
        if (trickStep > 9) {
            values = new int[8];
            values[1] = 15;
            values[3] = 1;
            values[4] = 5;
            move = values;
            // Restoring the carrier hands the ball back to the performer on the last frame.
            ballCarrier = trickPerformer;
        } else {
            // A step that sets ballCarrier to -1 turns on the player point and bar updates below
            // for every later step until step 10 restores it. Variant 2 never does this.
            switch (trickType) {
                case 0:
                    switch (trickStep) {
                        case 0:
                            values = new int[8];
                            values[1] = -30;
                            values[2] = 45;
                            values[3] = 1;
                            move = values;
                            break;
                        case 1:
                            values = new int[8];
                            values[1] = -30;
                            values[2] = 90;
                            values[3] = 1;
                            values[4] = 1;
                            move = values;
                            break;
                        case 2:
                            values = new int[8];
                            values[1] = -30;
                            values[2] = 135;
                            values[3] = 1;
                            values[4] = 2;
                            move = values;
                            break;
                        case 3:
                            values = new int[8];
                            values[1] = -30;
                            values[2] = 180;
                            values[3] = 1;
                            values[6] = -37;
                            values[7] = 8;
                            move = values;
                            ballCarrier = -1;
                            break;
                        case 4:
                            values = new int[8];
                            values[0] = 22;
                            values[1] = -28;
                            values[2] = 225;
                            values[3] = 1;
                            values[4] = 1;
                            values[6] = -22;
                            values[7] = 16;
                            move = values;
                            break;
                        case 5:
                            values = new int[8];
                            values[0] = 45;
                            values[1] = -25;
                            values[2] = 270;
                            values[3] = 1;
                            values[4] = 2;
                            values[6] = -13;
                            values[7] = 27;
                            move = values;
                            break;
                        case 6:
                            values = new int[8];
                            values[0] = 67;
                            values[1] = -23;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 3;
                            values[6] = -7;
                            values[7] = 30;
                            move = values;
                            break;
                        case 7:
                            values = new int[8];
                            values[0] = 90;
                            values[1] = -20;
                            values[3] = 1;
                            values[4] = 4;
                            values[7] = 23;
                            move = values;
                            break;
                        case 8:
                            values = new int[8];
                            values[0] = 112;
                            values[1] = -18;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 5;
                            values[6] = 10;
                            values[7] = 17;
                            move = values;
                            break;
                        case 9:
                            values = new int[8];
                            values[0] = 135;
                            values[1] = -16;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 6;
                            values[6] = 10;
                            values[7] = 8;
                            move = values;
                            break;
                    }
                    break;
                case 1:
                    switch (trickStep) {
                        case 0:
                            values = new int[8];
                            values[1] = -20;
                            values[3] = 1;
                            move = values;
                            break;
                        case 1:
                            values = new int[8];
                            values[1] = -17;
                            values[3] = 1;
                            values[4] = 8;
                            move = values;
                            break;
                        case 2:
                            values = new int[8];
                            values[1] = -15;
                            values[3] = 1;
                            values[4] = 8;
                            values[6] = -12;
                            move = values;
                            ballCarrier = -1;
                            break;
                        case 3:
                            values = new int[8];
                            values[1] = -15;
                            values[2] = 315;
                            values[3] = 1;
                            values[5] = -10;
                            values[6] = -8;
                            move = values;
                            break;
                        case 4:
                            values = new int[8];
                            values[0] = 22;
                            values[1] = -15;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 1;
                            values[6] = -1;
                            move = values;
                            break;
                        case 5:
                            values = new int[8];
                            values[0] = 45;
                            values[1] = -15;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 2;
                            values[6] = 3;
                            move = values;
                            break;
                        case 6:
                            values = new int[8];
                            values[0] = 67;
                            values[1] = -15;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 3;
                            values[6] = 7;
                            move = values;
                            break;
                        case 7:
                            values = new int[8];
                            values[0] = 90;
                            values[1] = -20;
                            values[3] = 1;
                            values[4] = 4;
                            values[6] = 10;
                            move = values;
                            break;
                        case 8:
                            values = new int[8];
                            values[0] = 112;
                            values[1] = -15;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 5;
                            values[6] = 13;
                            move = values;
                            break;
                        case 9:
                            values = new int[8];
                            values[0] = 135;
                            values[1] = -15;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 6;
                            values[6] = 15;
                            move = values;
                            break;
                    }
                    break;
                case 2:
                    switch (trickStep) {
                        case 0:
                            values = new int[8];
                            values[1] = -20;
                            values[3] = 1;
                            move = values;
                            break;
                        case 1:
                            values = new int[8];
                            values[1] = -17;
                            values[3] = 1;
                            values[4] = 1;
                            move = values;
                            break;
                        case 2:
                            values = new int[8];
                            values[1] = -15;
                            values[3] = 1;
                            values[4] = 2;
                            move = values;
                            break;
                        case 3:
                            values = new int[8];
                            values[1] = -15;
                            values[2] = 45;
                            values[3] = 1;
                            move = values;
                            break;
                        case 4:
                            values = new int[8];
                            values[0] = 22;
                            values[1] = -15;
                            values[2] = 90;
                            values[3] = 1;
                            values[4] = 1;
                            move = values;
                            break;
                        case 5:
                            values = new int[8];
                            values[0] = 45;
                            values[1] = -15;
                            values[2] = 135;
                            values[3] = 1;
                            values[4] = 2;
                            move = values;
                            break;
                        case 6:
                            values = new int[8];
                            values[0] = 67;
                            values[1] = -15;
                            values[2] = 180;
                            values[3] = 1;
                            values[4] = 3;
                            move = values;
                            break;
                        case 7:
                            values = new int[8];
                            values[0] = 90;
                            values[1] = -20;
                            values[2] = 225;
                            values[3] = 1;
                            values[4] = 4;
                            move = values;
                            break;
                        case 8:
                            values = new int[8];
                            values[0] = 112;
                            values[1] = -15;
                            values[2] = 270;
                            values[3] = 1;
                            values[4] = 5;
                            move = values;
                            break;
                        case 9:
                            values = new int[8];
                            values[0] = 135;
                            values[1] = -15;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 6;
                            move = values;
                            break;
                    }
                    break;
                case 3:
                    switch (trickStep) {
                        case 0:
                            values = new int[8];
                            values[1] = -30;
                            values[3] = 1;
                            values[6] = -26;
                            values[7] = 8;
                            move = values;
                            ballCarrier = -1;
                            break;
                        case 1:
                            values = new int[8];
                            values[1] = -30;
                            values[4] = -3;
                            values[6] = -26;
                            values[7] = 17;
                            move = values;
                            break;
                        case 2:
                            values = new int[8];
                            values[1] = -30;
                            values[4] = -5;
                            values[6] = -18;
                            values[7] = 31;
                            move = values;
                            break;
                        case 3:
                            values = new int[8];
                            values[1] = -30;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = -2;
                            values[6] = -12;
                            values[7] = 38;
                            move = values;
                            break;
                        case 4:
                            values = new int[8];
                            values[0] = 22;
                            values[1] = -28;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 1;
                            values[6] = -9;
                            values[7] = 41;
                            move = values;
                            break;
                        case 5:
                            values = new int[8];
                            values[0] = 45;
                            values[1] = -25;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 2;
                            values[6] = -6;
                            values[7] = 35;
                            move = values;
                            break;
                        case 6:
                            values = new int[8];
                            values[0] = 67;
                            values[1] = -23;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 3;
                            values[7] = 30;
                            move = values;
                            break;
                        case 7:
                            values = new int[8];
                            values[0] = 90;
                            values[1] = -20;
                            values[3] = 1;
                            values[4] = 4;
                            values[6] = 5;
                            values[7] = 17;
                            move = values;
                            break;
                        case 8:
                            values = new int[8];
                            values[0] = 112;
                            values[1] = -18;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 5;
                            values[6] = 10;
                            values[7] = 10;
                            move = values;
                            break;
                        case 9:
                            values = new int[8];
                            values[0] = 135;
                            values[1] = -16;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 6;
                            values[6] = 15;
                            move = values;
                            break;
                    }
                    break;
            }
        }
        // Angles are relative to the frozen heading. For example, heading 90 with offset 45 places
        // the mover at 135 degrees around the origin.
        move[0] = (trickHeading + move[0]) % 360;
        move[5] = (trickHeading + move[5]) % 360;
        // Radii are stored divided by 16. Variant 0's first radius -30 becomes -480, the same
        // point the approach aimed at, so the first keyframe does not jump.
        move[1] <<= 4;
        move[6] <<= 4;
        units[trickPerformer][8] = trickOriginX + LibGame.mulSin(move[0], move[1]);
        units[trickPerformer][9] = trickOriginY + LibGame.mulCos(move[0], move[1]);
        units[trickPerformer][4] = (trickHeading + move[2]) % 360;
        units[trickPerformer][11] = move[3];
        units[trickPerformer][10] = 0;
        // A negative pose lifts the mover by its size in height column 10. A pose above 7 switches
        // to state 2, and any other pose sets the walking frame as pose * 112.
        if (move[4] < 0) {
            units[trickPerformer][10] = -move[4];
        } else if (move[4] > 7) {
            units[trickPerformer][0] = 2;
        } else {
            units[trickPerformer][0] = 0;
            units[trickPerformer][13] = move[4] * 112;
        }
        // While the ball is loose during the move, its point and height follow the keyframe
        // instead of the carrier.
        if (ballCarrier < 0) {
            playerX = trickOriginX + LibGame.mulSin(move[5], move[6]);
            playerY = trickOriginY + LibGame.mulCos(move[5], move[6]);
            barValue = move[7];
        }
        // Steps 0 to 10 run, 11 in all. Then column 11 is restored from column 12, the target's
        // column 15 is set to 10, and trickCooldown = 10 blocks the next search until it drops below
        // 0.
        if (++trickStep > 10) {
            // Column 12 holds top speed, so the performer leaves the move at full speed.
            units[trickPerformer][11] = units[trickPerformer][12];
            // A timer of 10 in column 15 also keeps the beaten target out of the pickup search for
            // 10 ticks, because that search skips units whose timer is not negative.
            units[trickTarget][15] = 10;
            barValue = 0;
            cancelTrick();
            trickCooldown = 10;
        }
    }

    protected final void resetPlay() {
        // lastKicker is cleared before resetKick runs, so no kicker's state is returned to idle by
        // it.
        lastKicker = -1;
        // Runs before ballCarrier and the selection are cleared, so it still sees their old
        // values.
        resetKick();
        ballCarrier = -1;
        cancelTrick();
    }

    protected final void startGame() {
        // Defaults used when record 0 cannot be read. loadRecordStrict(0) replaces volume,
        // injuriesEnabled and soundEnabled when it succeeds.
        LibGame.volume = 8;
        injuriesEnabled = false;
        LibGame.soundEnabled = true;
        userTeam = -1;
        dayIndex = 1;
        try {
            // If reading fails, all three records are written from the defaults just set. Because
            // userTeam is -1, records 1 and 2 are saved with no game in progress.
            loadRecordStrict(0);
        } catch (Exception exception) {
            saveRecord(0);
            saveRecord(1);
            saveRecord(2);
        }
        // Slot 3 is loaded with "1", the style of team 0, so setMatchup(0, 1) keeps it rather than
        // reloading it.
        LibGame.loadSprite(2, "0");
        LibGame.loadSprite(3, "1");
        LibGame.loadSprite(9, "e");
        // -1 matches no style, so setMatchup sees the second style as changed and loads sprite 4
        // for team 1.
        secondTeamStyle = -1;
        matchTeams[0] = 0;
        setMatchup(0, 1);
        initMatch();
        // Cleared after setMatchup and initMatch, so anything they mark is not left flagged.
        matchPaused = false;
        // Scene 1 shows the title until any key leads to the main menu, scene 48.
        LibGame.requestScene(1);
    }

    /**
     * Zeroes the score, gives every unit its top speed in column 12 and clears counters 18 and 19,
     * then lays out the intro through setupIntro.
     */
    protected static final void initMatch() {
        scores[0] = 0;
        scores[1] = 0;
        for (int row = 0; row < 10; row++) {
            // Column 12 is the value column 11 gets back when a move ends. Keepers get baseSpeed
            // alone; others add getPlayerRating(0, row).
            units[row][12] = baseSpeed + (isKeeper(row) ? 0 : getPlayerRating(0, row));
            units[row][18] = 0;
            units[row][19] = 0;
        }
        // setupIntro leaves every unit in state 8, so the next match step plays the intro before
        // the first kickoff.
        setupIntro();
    }

	
	
	//=============================================================================
	protected final void updateState(int state)
	{	
		// Every scene change resets the shared menu state first; the cases below override what
		// their scene needs.
		wipeState = -1;
		cursor = 0;
		itemCount = 5;
		highlightPulse = 0;
		highlightGrowing = true;
		
		// These map scenes restart the pulse counter that drawTeamPanel steps.
		if (state == 2 || state == 28 || state == 32 || state == 29 || state == 30)
		{
			animFrame2 = 0;
		}
		
		switch (state)
		{
			// Scene 5 is reached from Start match. It makes the current order the reference for
			// hasSubstitution, resets the match and redirects to the pitch, scene 15.
			case 5: 
			{
				System.arraycopy(lineup, 0, pendingLineup, 0, 6);
				initMatch(); 
				pendingScene = 15; 
				break;
			}
			// Scene 6 is the pause menu: Resume, Your Team and Menu, hence three items.
			case 6: 
			{ 
				pauseMatchClock();
				yourTeamReturnScene = state;
				
				itemCount = 3;
				panelSize = 0;
				menuIndex = 0;
				
				// Only when coming from the pitch is the camera saved, so returning to scene 15
				// restores the same view.
				if (currentScene == 15)
				{
					pitchCameraX = LibGame.cameraX;
					pitchCameraY = LibGame.cameraY;
					menuIndex = -1;
				}
				
                break; 
            }
			
            // Scene 2 is the travel map. It computes the path between two map points, and in the
            // league it first picks the next fixture or ends the league.
            case 2:
            {
				cursor = -1;
				homeSide = true;
                int firstTeam, secondTeam;
                int fixture;
                
				if (gameMode == 28)
				{
					// The panel keeps drawing the scene being left, saved in menuIndex, while the
					// wipe closes.
					menuIndex = currentScene;
					wipeState = 2;
					
					barValue = 0;
				}
				else if (gameMode == 29)
				{
					// nextUserFixture also simulates and records the other teams' fixtures that
					// come before the user's.
					if ((fixture = nextUserFixture()) > -1)
					{
						firstTeam = fixtureTeam(userTeam, fixture << 1);
						secondTeam = fixtureTeam(userTeam, (fixture << 1) + 1);
						
						setMatchup(firstTeam, secondTeam);
						
						if (userTeam == matchTeams[1])
						{
							// When the user's team is listed second, the user plays the right
							// side.
							homeSide = false;
						}
					}
					else
					{
						completedTeam = userTeam;
						leaguePosition = -1;
						
						// Rows 0 to 7 are tried. Any other userTeam, including -1, falls back
						// to row 7.
						for (int i = 0; i < 8; i++)
						{
							if (userTeam == i)
							{
								leaguePosition = leagueTable[i][5];
								break;
							}
						}
						
						if (leaguePosition < 0)
						{
							leaguePosition = leagueTable[7][5];
						}
						
						// Ranks are stored from 0, so 1 is added to show places 1 to 8.
						leaguePosition += 1;
						userTeam = -1;
						
						// userTeam is already -1 here, so slot 2 is written with an empty
						// entry. Case 8 then reads this as altCard < 0.
						saveRecord(2);
						
						// Scene 71 shows the finish. drawFrame chooses the winner texts when
						// leaguePosition is 1.
						pendingScene = 71;
						panelSize = 0;
						cursor = -1;
						itemCount = 0;
						break;
					}
				}
				
				// Map points become sixteenths of a pixel plus a 2-pixel offset: for example, map
				// x 114 gives (228 + 4) * 8 = 1856, and 1856 >> 4 = 116.
				int x1 = ((getTeamMapX(matchTeams[0]) << 1) + 4) << 3;
				int y1 = ((getTeamMapY(matchTeams[0]) << 1) + 4) << 3;
				
				int x2 = ((getTeamMapX(matchTeams[1]) << 1) + 4) << 3;
				int y2 = ((getTeamMapY(matchTeams[1]) << 1) + 4) << 3;
				int tmp = 0;
				
				// Mode 30 (World Challenge) swaps the endpoints. The target is then the next player
				// after dayIndex, skipping userTeam, while that index stays below 8.
				if (gameMode == 30)
				{
					// cursor 0 makes drawFrame show the challenge day line before the travel
					// starts.
					cursor = 0;
					
					tmp = x2;
					x2 = x1;
					x1 = tmp;
					
					tmp = y2;
					y2 = y1;
					y1 = tmp;
					
					tmp = dayIndex + 1;
					
					if (tmp < 8 && userTeam == tmp)
					{
						tmp++;
					}
					
					if (tmp < 8)
					{
						x2 = ((getTeamMapX(tmp) << 1) + 4) << 3;
						y2 = ((getTeamMapY(tmp) << 1) + 4) << 3;
					}
					
					// Called with the same two teams to reset lineup, health and injuries for the
					// coming match.
					setMatchup(matchTeams[0], matchTeams[1]);
				}
				
				// The length and heading both run from the second point to the first, so
				// updateGame moves the traveller from point 2 toward point 1.
				dataLen = LibGame.distance(x2, y2, x1, y1);
				dashCurve = LibGame.angleTo(x2, y2, x1, y1);
				
				// Snap the angle to one of eight directions
				angleSector = ((dashCurve + 22) % 360);
				angleSector = 45 * (angleSector / 45);
				// The sector counts clockwise from 90 degrees and picks the 14-pixel column of the
				// travel sprite that drawFrame draws.
				angleSector = angleSector == 90 ? 0 : angleSector == 45 ? 1 : angleSector == 0 ? 2 : 
							  (angleSector == 315 ? 3 : angleSector == 270 ? 4 : angleSector == 225 ? 5 :
							  (angleSector == 180 ? 6 : 7));
				// Trips of 352 or less are not animated; the traveller waits at the midpoint for
				// ten ticks instead.
				if (dataLen - 128 <= 224)
				{
					// Show in the middle
					playerX = x2 + x1 >> 1;
					playerY = y2 + y1 >> 1;
				}
				else
				{
					playerX = x2;
					playerY = y2;
				}
				
				// buttonWidth counts the distance travelled along the path on this scene.
				buttonWidth = 0;
                break;
			}
            case 22:
            case 55: 
            case 58:
            case 61: 
            case 64:
            case 67:
            case 71:
            case 77:
            case 80:
            {
				if (state == 58)
				{
					// Scene 58 announces applied changes. Marking the match paused means returning
					// to the pitch waits for a key.
					matchPaused = true;
				}
				else if (state == 55 && hasSubstitution())
				{
					// Scene 55 moves the edited order into pendingLineup and puts the match-start
					// order back in lineup. The change then waits until updateGame applies it at a
					// keeper time-out.
					int[] tmp = new int[6];
					
					for (int i = 0; i < 6; i++)
					{
						tmp[i] = lineup[i];
						lineup[i] = pendingLineup[i];
						pendingLineup[i] = tmp[i];
					}
				}
				
				// Message scenes have no selectable rows: the panel grows from zero, cursor -1
				// hides the highlight, and itemCount 0 blocks the generic up and down handling.
				panelSize = 0;
				cursor = -1;
				itemCount = 0;
                break;
            }
			case 12:
			{
				// Scenes 12 and 13 are only steps between scenes: the arrow key kept in menuIndex
				// moves the choice, then the scene saved in altCard is shown again.
				cycleFirstTeam(menuIndex);
				pendingScene = altCard;
				break;
			}
			case 13:
			{
				cycleSecondTeam(menuIndex);
				pendingScene = altCard;
				break;
			}
			// Scene 33 is the league menu with four rows: Next Match, Table, Fixtures and Your
			// Team.
			case 33:
			{
				panelSize = 0;
				yourTeamReturnScene = state;
				
				itemCount = 4;
				homeSide = true;
				
				int fixture;
				
				// The next fixture is set up here so that Your Team already shows the user's
				// correct side.
				if ((fixture = nextUserFixture()) > -1)
				{
					setMatchup
					(
						fixtureTeam(userTeam, fixture << 1), 
						fixtureTeam(userTeam, (fixture << 1) + 1)
					);
				}
				
				if (userTeam == matchTeams[1])
				{
					homeSide = false;
				}
                break;
            }
			case 8:
			{
				panelSize = 0;
				
				// loadRecord overwrites userTeam and dayIndex, so they are kept here and
				// restored once both slots are read.
				int savedTeam = userTeam;
				int savedDay = dayIndex;
				
				// Reads the challenge record; a userTeam of -1 afterwards means none is saved.
				loadRecord(1);
				menuIndex = userTeam;
				savedChallengeDay = dayIndex;
				
				loadRecord(2);
				altCard = userTeam;
				savedLeagueDay = dayIndex;
				
				userTeam = savedTeam;
				dayIndex = savedDay;
				
				// itemCount counts the offered choices: one for matchPaused and one for each saved
				// slot.
				itemCount = 0;
				
				if (matchPaused)
				{
					itemCount++;
				}
				
				if (menuIndex > -1)
				{
					itemCount++;
				}
				
				if (altCard > -1)
				{
					itemCount++;
				}
				
				cursor = 0;
				
				// With only the paused match to resume, the load menu is skipped and play returns
				// straight to the pitch.
				if (menuIndex < 0 && altCard < 0 && matchPaused)
				{
					pendingScene = 15;
					break;
				}
				
				if (menuIndex > -1 && altCard < 0 && !matchPaused)
				{
					loadRecord(1);
					pendingScene = 77;
					// dayIndex holds the team number of the next opponent, so the saved challenge
					// continues against it.
					setMatchup(userTeam, dayIndex);
					break;
				}
				
				if (menuIndex < 0 && altCard > -1 && !matchPaused)
				{
					loadRecord(2);
					// Record 3 holds the league table and fixtures that belong with record 2.
					loadRecord(3);
					pendingScene = 80;
				}
				
				break;
			}
            // Scene 9 lists the three modes: friendly, challenge and league, as rows 0 to 2.
            case 9: 
			{ 
				panelSize = 0;
				itemCount = 3;
				
				break; 
			}
			// Scene 10 has two rows: sound and injuries.
			case 10:
			{
				panelSize = 0;
				itemCount = 2;
				
				break;
			}
            case 11:
            {
				// Row 0 is the style line, so the player row is one more than the lineup index
				// kept in menuIndex.
				cursor = menuIndex + 1;
                break;
            }
            case 35:
			{
				int fixture;
				
				// The list is 56 rows shown four at a time, so cursor 52 shows the last page.
				if ((fixture = nextUserFixture()) > -1)
				{
					cursor = fixture;
				}
				else
				{
					cursor = 52;
				}
				// The day shown is cursor / 4 + 1, four fixtures per day. For example, fixture 9
				// shows day 3.
				menuIndex = (cursor >> 2) + 1;
				
				break;
			}
			case 36:
			{
				if (currentScene != 11)
				{
					altCard = 1;
				}
				else
				{
					cursor = menuIndex;
				}
				menuIndex = -1;
				break;
			}
            case 28:
            {
				// A wipe starts only when coming back from opponent select, scene 32.
				if (currentScene == 32)
				{
					menuIndex = currentScene;
					wipeState = 2;
					barValue = 0;
				}
                break;
            }
            case 32:
            {
				menuIndex = currentScene;
				wipeState = 2;
				barValue = 0;
                break;
            }
            case 41:
			{
				// Scene 41 is the pre-match screen. Its rows 3 and 4, Start match and Your Team,
				// are the only ones the cursor visits.
				yourTeamReturnScene = state;
				cursor = 3;
				itemCount = 0;
				
				break;
			}
			case 44:
			{
				panelSize = 0;
				itemCount = 0;
				cursor = -1;
				
				break;
			}
            case 54:
            {
                // The volume is applied, then options, scene 10, is shown with cursor on its
                // second row.
                setVolume(volume);
				
                pendingScene = 10;
                itemCount = 3;
				cursor = 1;
				
                break;
            }
			case 14:
			case 99:
			{
				// Scenes 14 and 99 are About and Help. For Help, menuIndex is the first of the
				// eight lines shown.
				panelSize = 0;
				cursor = -1;
				
				itemCount = 0;
				menuIndex = 0;
				
				break;
			}
        }
		
		// This runs after the switch, so every route into a match records its game mode: 32→28, 77
		// or 30→30, and 80 or 29→29. The mode is read the next time state 2 is entered.
		if (pendingScene == 77 || pendingScene == 80 || pendingScene == 29 || pendingScene == 30 || pendingScene == 32)
		{
			gameMode = (pendingScene == 32 ? 28 : (pendingScene == 77 || pendingScene == 30 ? 30 : 29));
			
			cursor = -1;
			itemCount = 0;
		}
        else if (pendingScene == 48)
		{
			// userTeam and dayIndex are saved here, because the loads below overwrite them.
			int savedTeam = userTeam;
			int savedDay = dayIndex;
			
			// Entering the main menu redraws its panel and starts the cursor on New game.
			panelSize = 0;
			
			menuIndex = 0;
			cursor = 0;
			
			loadRecord(1);
			
			// A saved challenge or league makes menuIndex -1, which offers the extra top row
			// leading to the load menu.
			if (userTeam > -1)
			{
				menuIndex = -1;
			}
			else
			{
				loadRecord(2);
				
				if (userTeam > -1)
				{
					menuIndex = -1;
				}
			}
			
			userTeam = savedTeam;
			dayIndex = savedDay;
			
			// Settings are saved only when leaving the options screen, so toggles there reach
			// record 0 on exit.
			if (currentScene == 10)
			{
				saveRecord(0);
			}
			playMusic("m", -1);
		}
        
        
		if (pendingScene == 15)
		{
			// The pitch uses sprite sheet 6, so the menu sheets 0 and 5 are released first.
			unloadSprite(0);
            unloadSprite(5);
			
			if (sprites[6] == null)
			{
				loadSprite(6, "f");
			}
			
			// Arriving from 58 clears matchPaused. Any other arrival sets it unless units[0][0] is 8.
			if (currentScene != 58)
			{
				if (units[0][0] != 8)
				{
					matchPaused = true;
				}
			}
            else
            {
                matchPaused = false;
            }
			
			// The camera saved when the pitch was left is restored.
			LibGame.cameraX = pitchCameraX;
            LibGame.cameraY = pitchCameraY;
			
			// Coming from the result screen, 44, keeps the cursor value.
			if (state != 44)
			{
				cursor = 0;
			}
			
			// Match music restarts only when no goal is being celebrated.
			if (scoringSide < 0)
			{
				playMusic("x" + randomInt(2), randomInt(3));
			}
		}
		else if (pendingScene != 1)
		{
			// Every menu scene other than the title drops the pitch sheet and needs sheets 8 and
			// 5. Sheet 0 is kept only for the map scenes 2, 28, 29, 30 and 32.
			unloadSprite(6);
            
			resetCamera();
			
			if (pendingScene != 28 && pendingScene != 32 && pendingScene != 29 && pendingScene != 30 && pendingScene != 2)
			{
				unloadSprite(0);
			}
			else if (sprites[0] == null)
			{
				loadSprite(0, "w");
			}
            
			if (sprites[8] == null)
			{
				loadSprite(8, "b");
			}
			
			if (sprites[5] == null)
			{
				loadSprite(5, "m");
			}
			
			// Exit confirmation and the pause menu are silent. Menu music resumes after a result
			// screen or when it has stopped, but not on the steps 12 and 13.
			if (pendingScene == 22 || pendingScene == 6)
			{
				stopMusic();
			}
			else if (currentScene == 44 || (state != 12 && state != 13 && isMusicStopped()))
			{
				playMusic("m", -1);
			}
		}
	}
    
	//=============================================================================
    protected final void onHide()
	{
		// The game is frozen until a key clears interrupted. On the pitch the clock is paused
		// first, so time spent hidden is not counted.
		interrupted = true;
		
        if (currentScene == 15) 
		{
			pauseMatchClock();
		}
		
        stopMusic();
	}
	
	//=============================================================================
    protected final void onShow()
	{
		// Showing is treated like hiding: the game stays frozen until a key press.
		interrupted = true;
		
        if(currentScene == 15) 
		{
			pauseMatchClock();	
		}
		// Does not stop music
	}
	
	//=============================================================================
    protected final void loadOrSaveState(int type, DataInputStream input, DataOutputStream output)
	{
		// Reads when input is non-null, otherwise writes to output. Both directions must keep the
		// same field order. Any exception is swallowed, so fields read before a failure keep their
		// new values.
		try
        {
			switch (type)
			{
				case 3:
				{
					// Record 3 is 48 ints of league table followed by 112 ints of fixture scores.
					if (input != null)
					{
						for (int i = 0; i < 8; i++)
						{
							for (int j = 0; j < 6; j++)
							{
								leagueTable[i][j] = input.readInt();
							}
						}
						
						for (int i = 0; i < 56; i++)
						{
							for (int j = 0; j < 2; j++)
							{
								fixtureScores[i][j] = input.readInt();
							}
						}
					}
					else if (output != null)
					{
						for (int i = 0; i < 8; i++)
						{
							for (int j = 0; j < 6; j++)
							{
								output.writeInt(leagueTable[i][j]);
							}
						}
						
						for (int i = 0; i < 56; i++)
						{
							for (int j = 0; j < 2; j++)
							{
								output.writeInt(fixtureScores[i][j]);
							}
						}
					}
					break;
				}
				case 1:
				case 2:
				{
					// Records 1 and 2 hold a team and a day each, one for the challenge and one
					// for the league.
					if (input != null)
					{
						userTeam = input.readInt();
                        dayIndex = input.readInt();
					}
					else if (output != null)
					{
						output.writeInt(userTeam);
                        output.writeInt(dayIndex);
					}
					break;
				}
				case 0:
				{
					// Record 0 holds the settings: volume, injuries and sound.
					if (input != null)
					{	
						volume = input.readInt();
						injuriesEnabled = input.readBoolean();
						LibGame.soundEnabled = input.readBoolean();
					}
					else if (output != null)
					{	
						output.writeInt(volume);
						output.writeBoolean(injuriesEnabled);
						output.writeBoolean(LibGame.soundEnabled);
					}
					break;
				}
			}
        }
        catch (Exception ex) { }
	}
    
	//=============================================================================
	protected static final void drawButtonFrame(int x, int y)
	{	
		// Two outlines, one 23 wide by 21 high and one 21 by 23, overlap into a square with cut
		// corners. The two fills then paint its dark inside.
		setColor(packRgb(156, 156, 156));
		drawRect(x, y + 1, 22, 20);
		drawRect(x + 1, y, 20, 22);
		
		setColor(packRgb(41, 45, 75));
		fillRect(x + 1, y + 2, 21, 19);
		fillRect(x + 2, y + 1, 19, 21);
	}
	
	//=============================================================================
	protected final void drawTeamPanel(int team, int opponent)
	{
		// Draws the world-map screen: grey back, map sprite, header and footer bands, the footer
		// label and the kit previews. A negative opponent shows one team between two kit previews;
		// otherwise the team sits left and, except in scene 28, the opponent right.
		setColor(packRgb(60, 60, 60));
		fillRect(0, 63, LibGame.screenWidth, LibGame.screenHeight - 158);
		drawSprite(8, 63, 0);
		
		drawIcon(29, 0, 37);
		drawIcon(29, 0, LibGame.screenHeight - 95);
		
		setColor(colorPaleBlue);
        drawLine(0, LibGame.screenHeight - 39, LibGame.screenWidth, LibGame.screenHeight - 39);
        drawLine(0, LibGame.screenHeight - 69, LibGame.screenWidth, LibGame.screenHeight - 69);
		setColor(colorDim);
		drawLine(0, LibGame.screenHeight - 40, LibGame.screenWidth, LibGame.screenHeight - 40);
		drawLine(0, LibGame.screenHeight - 68, LibGame.screenWidth, LibGame.screenHeight - 68);
		
		// While wipeState is set, the bar depicts the state saved in menuIndex, not the current
		// one.
		int shownScene = wipeState > 0 ? menuIndex : currentScene;
		
		// animFrame2 cycles 0 to 7 here, one step per drawn frame.
		if (++animFrame2 > 7)
		{
			animFrame2 = 0;
		}
		// Pulse rising from 1 to 4 and back
		dragAmount = animFrame2 < 1 ? 1 : (animFrame2 < 2 ? 2 : (animFrame2 < 3 ? 3 : (animFrame2 < 4 ? 4 : (animFrame2 < 5 ? 4 : (animFrame2 < 6 ? 3 : (animFrame2 < 7 ? 2 : 1))))));
		if (currentScene == 2 && gameMode == 30 && cursor > -1)
		{
			int tmp = dayIndex;
			
			// One day is subtracted when userTeam lies in 0..dayIndex. With dayIndex 3 and
			// userTeam 1 this shows "DAY: 5/7".
			for (int i = dayIndex; i > -1; --i)
			{
				if (i == userTeam)
				{
					tmp -= 1;
				}
			}
			
			LibGame.drawTextAligned("DAY: " + (7 - tmp) + "/7", 0, LibGame.screenHeight - 86, 2);
		}
		else if (shownScene == 2)
		{
			// Mode 30 swapped the endpoints, so its label uses matchTeams[1].
			LibGame.drawTextAligned(textOf(2) + ": " + textOf(163 + matchTeams[gameMode == 30 ? 1 : 0]), 0, LibGame.screenHeight - 86, 2);
		}
		else
		{
			// textOf(155 + n) is the name of team n. Scene 28 passes opponent 60 only to pick the
			// two-sided layout, and its label uses team.
			LibGame.drawTextAligned(textOf(155 + (opponent >= 0 && shownScene != 28 ? opponent : team)), 0, LibGame.screenHeight - 86, 2);
		}
		
		if (opponent < 0)
		{
			drawButtonFrame((LibGame.screenWidth >> 1) + 23, LibGame.screenHeight - 65);
			// The preview frames show the team in poses 5 and 3, animated by dragAmount, with the
			// team's icon in between.
			drawUnit((LibGame.screenWidth >> 1) + 26, LibGame.screenHeight - 63, 1, team, 5, dragAmount);
			drawButtonFrame((LibGame.screenWidth >> 1) - 47, LibGame.screenHeight - 65);
			drawUnit((LibGame.screenWidth >> 1) - 44, LibGame.screenHeight - 63, 1, team, 3, dragAmount);
			drawIcon(43 + team, (LibGame.screenWidth >> 1) - 12, LibGame.screenHeight - 65);
		}
		else 
		{
			drawButtonFrame(7, LibGame.screenHeight - 65);
			drawUnit(10, LibGame.screenHeight - 63, 1, team, 5, dragAmount);
			drawIcon(43 + team, 37, LibGame.screenHeight - 65);
			
			if (shownScene != 28)
			{
				drawIcon(25, (LibGame.screenWidth >> 1) - 17, LibGame.screenHeight - 62);
				
				drawButtonFrame(LibGame.screenWidth - 30, LibGame.screenHeight - 65);
				drawUnit(LibGame.screenWidth - 27, LibGame.screenHeight - 63, 1, opponent, 3, dragAmount);
				drawIcon(43 + opponent, LibGame.screenWidth - 60, LibGame.screenHeight - 65);
			}
		}
	}
	
	//=============================================================================
	protected static final void drawMarker(int x, int y, boolean isSmaller)
	{
		// The small form is a 3-pixel plus. The large form is a 5-pixel diamond from y - 1 to y +
		// 3.
		if (isSmaller)
		{
			drawLine(x, y + 1, x + 2, y + 1);
			drawLine(x + 1, y, x + 1, y + 2);
		}
		else 
		{
			drawLine(x + 1, y - 1, x + 1, y - 1);
			
			drawLine(x, y, x + 2, y);
			drawLine(x - 1, y + 1, x + 3, y + 1);
			drawLine(x, y + 2, x + 2, y + 2);
			
			drawLine(x + 1, y + 3, x + 1, y + 3);
		}
	}
	//=============================================================================



	protected final void drawFrame() {
		// Scenes -1, 0 and 1 are splash screens: a filled screen, sprite 0 centred when loaded,
		// and a status line when sprite 1 is loaded.
		if (LibGame.currentScene == -1 || LibGame.currentScene == 0 || LibGame.currentScene == 1) {
			LibGame.fillScreen(LibGame.currentScene == -1 ? LibGame.volume : 0);
			if (LibGame.sprites[0] != null) {
				LibGame.drawSpriteAtCenter(0);
			}
			if (LibGame.sprites[1] != null) {
				// On the title scene the status blinks between two values once input is unlocked.
				drawStatus(LibGame.currentScene == 1 && !LibGame.inputLocked ? (LibGame.blinkState ? -1 : 1) : 0);
			}
			return;
		}
		if (replaying) {
			// Playback moves the camera to the recorded view as well.
			LibGame.cameraX = replayFrames[42][replayFrame];
			LibGame.cameraY = replayFrames[43][replayFrame];
		}
		// Everything after this is drawn in world coordinates. That is why HUD items add
		// LibGame.cameraX and LibGame.cameraY, and why the black fills below are placed in world
		// space.
		LibGame.graphics.translate(-LibGame.cameraX, -LibGame.cameraY);
		if (LibGame.inputLocked) {
			drawStatus(0);
		} else if (LibGame.currentScene == 15) {
			// Tells drawUnit that pitch drawing is under way, so it records replay data and draws
			// status icons.
			drawingPitch = true;
			drawPitch();
			if (replaying) {
				// replay: positions are taken from the recorded frame column
				for (int n = 0; n < 11; n++) {
					int pos;
					// Finds which slot was drawn n-th in that frame. When no unit matches, the
					// item is taken to be the ball.
					for (pos = 0; pos < 10 && n != replayDrawOrder[replayFrame][pos]; pos++) {
					}
					if (pos == 10) {
						drawIcon(0, replayFrames[40][replayFrame], replayFrames[41][replayFrame]);
					} else {
						int slot = pos;
						int layer;
						// Units 0..4 use the first team in matchTeams. Units 5..9 use the second,
						// and their slot is rebased to 0..4.
						if (isLeftSide(pos)) {
							layer = matchTeams[0];
						} else {
							layer = matchTeams[1];
							slot -= 5;
						}
						// Each unit owns four frame rows, pos*4 to pos*4+3, passed to drawUnit as
						// x, y, frame and pose. Rows 40 to 44 come after the ten units.
						drawUnit(replayFrames[pos << 2][replayFrame], replayFrames[(pos << 2) + 1][replayFrame], slot, layer, replayFrames[(pos << 2) + 2][replayFrame], replayFrames[(pos << 2) + 3][replayFrame]);
					}
				}
			} else {
				for (int n = 0; n < 11; n++) {
					// drawOrder comes from sortDrawOrder, so units lower on screen draw later and
					// overlap those behind.
					int pos = drawOrder[n];
					if (LibGame.currentScene == 15 && scoringSide < 0 && (pos != 10 || ballCarrier < 0)) {
						// Records this item's place in the draw order so replay can redraw in the
						// same order. Item 10 is only recorded when it is actually drawn, that is
						// when ballCarrier < 0.
						replayDrawOrder[replayFrame][pos] = drawSequence++;
					}
					if (pos == 10) {
						if (ballCarrier < 0) {
							drawIcon(0, ballScreenX, ballScreenY);
						}
					} else {
						// The sprite is lifted by the unit's height column 10, for example during
						// a jump.
						int x2 = units[pos][2];
						int y2 = units[pos][3] - units[pos][10];
						int slot = pos;
						int layer;
						if (isLeftSide(pos)) {
							layer = matchTeams[0];
						} else {
							layer = matchTeams[1];
							slot -= 5;
						}
						if (divingKeeper == pos) {
							drawUnit(x2, y2, slot, layer, 0, -1);
						} else {
							int angleRaw;
							// Maps the unit's heading in degrees to a direction index counting
							// clockwise from 90. Any angle not listed, including 135, maps to 7.
							// drawUnit receives (index + 1) % 8.
							int angleIdx = (angleRaw = units[pos][4]) == 90 ? 0 : angleRaw == 45 ? 1 : angleRaw == 0 ? 2 : angleRaw == 315 ? 3 : angleRaw == 270 ? 4 : angleRaw == 225 ? 5 : angleRaw == 180 ? 6 : 7;
							// States 2, 1 and 7 have fixed poses 5, 1 and 6. A moving unit outside
							// states 3 and 4 cycles poses 1, 2, 3, 4, 4, 3, 2, 1 over its counter
							// in steps of 112. Anything else stands in pose 0.
							int pose = units[pos][0] == 2 ? 5 : units[pos][0] == 1 ? 1 : units[pos][0] == 7 ? 6 : (units[pos][11] >= 1 && units[pos][0] != 3 && units[pos][0] != 4) ? (units[pos][13] < 112 ? 1 : units[pos][13] < 224 ? 2 : units[pos][13] < 336 ? 3 : units[pos][13] < 448 ? 4 : units[pos][13] < 560 ? 4 : units[pos][13] < 672 ? 3 : units[pos][13] < 784 ? 2 : 1) : 0;
							drawUnit(x2, y2, slot, layer, (angleIdx + 1) % 8, pose);
							// The trick target icon appears only when the user's own unit carries
							// the ball.
							if (trickTarget == pos && ballCarrier == controlledIndex) {
								drawIcon(33, x2 - 2, y2 - 11);
							}
						}
					}
					int marker;
					// A negative pitch y, past the end line at 0, redraws icons 9 and 13 and a
					// clipped strip over the drawn item.
					if ((marker = pos != 10 ? units[pos][9] : playerY) < 0) {
						drawIcon(9, 152, 38);
						drawIcon(13, 160, 64);
						LibGame.drawSpriteClipped(154, 60, 2, 32, 7, 32, 6);
					}
				}
				// record this frame for later replay
				if (LibGame.currentScene == 15 && (scoringSide < 0 || dragAmount != 0)) {
					replayFrames[40][replayFrame] = ballScreenX;
					replayFrames[41][replayFrame] = ballScreenY;
					replayFrames[42][replayFrame] = LibGame.cameraX;
					replayFrames[43][replayFrame] = LibGame.cameraY;
					replayFrames[44][replayFrame] = barValue;
					// Replay ring buffer. replayLastFrame is the highest column filled so far and
					// grows with replayFrame until it reaches 60. After that, stepping past 60
					// wraps replayFrame to 0, so at most 61 frames are kept and the oldest is
					// overwritten. Example: with replayLastFrame 60, replayFrame 60 becomes 61 and
					// then 0.
					if (++replayFrame > replayLastFrame && 60 > replayLastFrame) {
						replayLastFrame++;
					}
					if (replayFrame > replayLastFrame) {
						replayFrame = 0;
					}
					drawSequence = 0;
				}
			}
			// Foreground tiles are drawn after the units, so they cover them.
			drawPitchForeground();
			LibGame.setColor(0);
			// Two black fills cover world space right of x 257 and below y 319, outside the pitch
			// art.
			LibGame.fillRect(257, -16, LibGame.screenWidth, LibGame.screenHeight);
			LibGame.fillRect(-383, 319, LibGame.screenWidth, LibGame.screenHeight);
			if (trickType > -1 && trickPerformer == controlledIndex) {
				// The variant's name is shown centred at the top while the user's unit performs
				// the move.
				LibGame.drawTextAligned((trickType == 0 ? "back lob" : (trickType == 1 ? "panna" : (trickType == 2 ? "twister" : "self heady"))), LibGame.cameraX, LibGame.cameraY + 13, 2);
			}
			// Home side indexes lineup with controlledIndex - 1 and the away side with
			// controlledIndex - 6. controlledIndex must therefore be 1..5 for home and 6..10 for
			// away.
			drawPlayerName(matchTeams[homeSide ? 0 : 1], lineup[controlledIndex - 1 - (homeSide ? 0 : 5)], LibGame.cameraX + 2, LibGame.cameraY + LibGame.screenHeight - 9);
			// During the intro only the bottom bar with the Start label is shown.
			if (units[0][0] == 8) {
				LibGame.drawBottomBar();
				drawStatusPair(5, -1);
			} else {
				if (replaying) {
					if (LibGame.blinkState) {
						LibGame.drawText(textOf(43), LibGame.cameraX + 2, LibGame.cameraY + 2);
					}
				} else {
					LibGame.drawTextAligned(clockText, LibGame.cameraX + 1, LibGame.cameraY + 1, 1);
				}
				// After a goal and once the ball has stopped, the Continue and Replay labels and
				// the sliding banner appear.
				if (scoringSide > -1 && dragAmount == 0) {
					LibGame.drawBottomBar();
					if (replaying) {
						drawStatusPair(91, -1);
					} else {
						drawStatusPair(91, LibGame.blinkState ? -1 : 43);
					}
					drawIcon(32, LibGame.cameraX + goalBannerX, LibGame.cameraY + (LibGame.screenWidth >> 1));
					// Banner slide. goalBannerX advances 12 per frame until it reaches half the
					// width minus 75. goalBannerHold then counts 15 held frames, after which the
					// banner slides on and stops at screenWidth. Example: a 240-wide screen stops
					// the banner at 45.
					if (goalBannerHold == 0) {
						int g2 = (LibGame.screenWidth >> 1) - 75;
						goalBannerX += 12;
						if (goalBannerX > g2) {
							goalBannerX = g2;
							goalBannerHold++;
						}
					} else if (goalBannerHold < 15) {
						goalBannerHold++;
					} else {
						goalBannerX += 12;
						if (goalBannerX > LibGame.screenWidth) {
							goalBannerX = LibGame.screenWidth;
						}
					}
				} else {
					LibGame.drawArrow(LibGame.cameraX + LibGame.screenWidth - 14, LibGame.cameraY + LibGame.screenHeight - 8, true);
				}
				// A paused match shows the status bar and, except at a kickoff, the Pause text.
				if (matchPaused) {
					LibGame.drawBottomBar();
					drawStatus(1);
					if (ballZone != 3 && ballZone != 9) {
						LibGame.drawTextAligned(textOf(6), LibGame.cameraX, LibGame.cameraY + (LibGame.screenHeight >> 1) - 4, 2);
					}
				}
			}
		} else {
			// nextScene and nextArg are passed to drawStatusPair for the two bottom labels. Their
			// values match textOf keys: 4 Select, 3 Back, 2 Next, 48 Menu, 11 Change, 22 Exit, 26
			// Yes, 27 No.
			int nextScene = 4;
			int nextArg = 3;
			int rowY = 69;
			int maxY = LibGame.screenHeight - 100;
			// The panel grows with panelSize, capped by screen width and by maxY. panelSize gains
			// a tenth of the width each frame, so the panel reaches full width in about ten
			// frames.
			int clipX = panelSize >= LibGame.screenWidth - 2 ? LibGame.screenWidth - 2 : panelSize;
			int clipY = panelSize >= maxY ? maxY : panelSize;
			panelSize += LibGame.screenWidth / 10;
			drawingPitch = false;
			if (LibGame.currentScene != 58 && LibGame.currentScene != 44) {
				// Map and table scenes use a navy background; the others use black.
				LibGame.fillScreen(LibGame.currentScene == 30 || LibGame.currentScene == 28 || LibGame.currentScene == 2 || LibGame.currentScene == 32 || LibGame.currentScene == 29 || LibGame.currentScene == 41 || LibGame.currentScene == 34 || LibGame.currentScene == 35 || LibGame.currentScene == 36 || LibGame.currentScene == 11 ? colorNavy : 0);
			}
			if (LibGame.currentScene != 58) {
				drawIcon(31, 0, 0);
			}
			// Scenes 77, 80 and 44 get a header band with the mode's name and move the rows down
			// 20.
			if (LibGame.currentScene == 77 || LibGame.currentScene == 80 || LibGame.currentScene == 44) {
				drawIcon(29, 0, 37);
				LibGame.drawTextAligned(textOf(gameMode), 0, 42, 2);
				rowY += 20;
				clipY -= 14;
			}
			LibGame.drawBottomBar();
			// The three-layer rounded panel is skipped on map, table and team scenes, which draw
			// their own layout.
			if (LibGame.currentScene != 36 && LibGame.currentScene != 11 && LibGame.currentScene != 28 && LibGame.currentScene != 32 && LibGame.currentScene != 29 && LibGame.currentScene != 30 && LibGame.currentScene != 2 && LibGame.currentScene != 41 && LibGame.currentScene != 34 && LibGame.currentScene != 35) {
				// shadow
				LibGame.setColor(colorDim);
				LibGame.fillRoundRect(1, rowY - 24, clipX, clipY + 6, 60, 60);
				// light
				LibGame.setColor(colorPaleBlue);
				LibGame.fillRoundRect(5, rowY - 20, clipX - 8, clipY - 2, 60, 60);
				// dark
				LibGame.setColor(colorNavy);
				LibGame.fillRoundRect(9, rowY - 16, clipX - 16, clipY - 10, 60, 60);
			}
			// While interrupted, the menu shows the Pause text and the Continue label instead of
			// its content.
			if (interrupted) {
				LibGame.drawTextAligned(textOf(6), 0, (LibGame.screenHeight >> 1) - 4, 2);
				drawStatusPair(91, -1);
			} else {
				// the panel is drawn fully grown before its content appears
				if (panelSize > Math.max(LibGame.screenWidth, maxY)) {
					rowSpacing = 40;
					// The main menu moves its rows down 30 to make room for the Resume Game row,
					// and tightens the spacing.
					if (LibGame.currentScene == 48 && (menuIndex < 0 || matchPaused)) {
						rowY += 30;
						rowSpacing -= 7;
					}
					if (LibGame.currentScene != 28 && LibGame.currentScene != 32 && LibGame.currentScene != 29 && LibGame.currentScene != 30 && LibGame.currentScene != 2 && LibGame.currentScene != 34 && LibGame.currentScene != 35) {
						if (LibGame.currentScene == 48 || cursor > -1) {
							int selRow = cursor;
							int cx1 = 22;
							int cy1 = rowY + selRow * rowSpacing - 4;
							if (LibGame.currentScene == 48) {
								rowSpacing = 36;
								if (menuIndex < 0 || matchPaused) {
									if (cursor != -1) {
										drawIcon(28, 22, rowY - 37);
									}
									rowSpacing = 29;
									rowY -= 4;
								}
								cy1 = rowY + selRow * rowSpacing - 4;
							}
							// On team screens, row 0 is the style line at y 42 and rows 1 to 6 are
							// players at 80 + 31 * row.
							if (LibGame.currentScene == 36 || LibGame.currentScene == 11) {
								selRow--;
								cx1 = 2;
								if (selRow < 0) {
									cy1 = 42;
								} else {
									drawIcon(28, 2, 42);
									cy1 = 80 + selRow * 31;
								}
								for (int n = 0; n < 6; n++) {
									if (n != selRow) {
										drawIcon(28, 2, 80 + n * 31);
									}
								}
							} else if (LibGame.currentScene != 41) {
								for (int n = 0; n < itemCount; n++) {
									if (n != selRow) {
										drawIcon(28, 22, rowY + n * rowSpacing - 4);
									}
								}
							} else {
								// Scene 41 uses rows 3 and 4 only, centred, with the other row's
								// plate drawn behind.
								cx1 = (LibGame.screenWidth >> 1) - 86;
								cy1 = 62 + cursor * rowSpacing;
								if (cursor != 3) {
									drawIcon(28, cx1, 62 + 3 * rowSpacing);
								} else {
									drawIcon(28, cx1, 62 + (rowSpacing << 2));
								}
							}
							// pulsing gradient highlight behind the selected row
							int r2 = 143;
							int g2 = 150;
							int b2 = 206;
							int x2 = 4;
							// Channels are kept with 4 fraction bits so steps smaller than one
							// unit still add up. With highlightPulse 0 each channel drops 16/16 =
							// 1 per column toward the floors 53, 60 and 116.
							r2 <<= x2;
							g2 <<= x2;
							b2 <<= x2;
							// highlightPulse moves in steps of 5 and flips direction only after leaving
							// 0..60. Its range is therefore -5..65, and the highlight width is
							// 75..145 columns.
							highlightPulse += 5 * (highlightGrowing ? 1 : -1);
							if (highlightPulse > 60 || highlightPulse < 0) {
								highlightGrowing = !highlightGrowing;
							}
							for (int n = 0; n < 80 + highlightPulse; n++) {
								r2 -= ((80 + highlightPulse) << 4) / 80;
								if ((r2 >> x2) < 53) {
									r2 = 53 << x2;
								}
								g2 -= ((80 + highlightPulse) << 4) / 80;
								if ((g2 >> x2) < 60) {
									g2 = 60 << x2;
								}
								b2 -= ((80 + highlightPulse) << 4) / 80;
								if ((b2 >> x2) < 116) {
									b2 = 116 << x2;
								}
								LibGame.setColor(LibGame.packRgb(r2 >> x2, g2 >> x2, b2 >> x2));
								LibGame.drawLine(cx1 + n, cy1 + (n == 0 ? 1 : 0), cx1 + n, cy1 + 29 - (n == 0 ? 1 : 0));
							}
						}
						// The side picture is drawn on plain menu scenes but not on team,
						// pre-match, intro or result scenes.
						if (LibGame.currentScene != 36 && LibGame.currentScene != 11 && LibGame.currentScene != 41 && LibGame.currentScene != 77 && LibGame.currentScene != 80 && LibGame.currentScene != 44) {
							drawIcon(30, 110, 58);
						}
					}
					rowY += 6;
					// During a wipe the scene being left, kept in menuIndex, keeps being drawn.
					switch (wipeState > 0 ? menuIndex : LibGame.currentScene) {
					case 2: {
						int n1 = getTeamMapX(matchTeams[0]);
						int n2 = getTeamMapY(matchTeams[0]);
						int n3 = getTeamMapX(matchTeams[1]);
						int n4 = getTeamMapY(matchTeams[1]);
						// Challenge mode swaps the two ends, like updateState, and draws the route
						// from the user's map point through every team numbered from 7 down to
						// dayIndex.
						if (gameMode == 30) {
							nextArg = 48;
							int tmpX = n3;
							int tmpY = n4;
							n3 = n1;
							n4 = n2;
							n1 = tmpX;
							n2 = tmpY;
							int next;
							if ((next = dayIndex + 1) < 8 && userTeam == next) {
								next++;
							}
							if (next < 8) {
								n3 = getTeamMapX(next);
								n4 = getTeamMapY(next);
							}
							drawTeamPanel(matchTeams[cursor < 0 ? 1 : 0], -1);
							LibGame.setColor(LibGame.packRgb(96, 0, 0));
							int x2 = getTeamMapX(matchTeams[0]);
							int y2 = getTeamMapY(matchTeams[0]);
							int xp = x2;
							int yp = y2;
							drawMarker(x2, y2, false);
							for (int n = 7; n >= dayIndex; n--) {
								int xr = getTeamMapX(n);
								int yr = getTeamMapY(n);
								drawMarker(xr, yr, false);
								LibGame.drawLine(xp + 1, yp + 1, xr + 1, yr + 1);
								xp = xr;
								yp = yr;
							}
						} else {
							drawTeamPanel(matchTeams[0], matchTeams[1]);
						}
						if (cursor < 0) {
							// dotted aiming line
							LibGame.setColor(LibGame.packRgb(255, 255, 128));
							// A dot every 64 sixteenths (4 pixels) along dashCurve, for the whole
							// travel length.
							int x2 = n3 << 4;
							int y2 = n4 << 4;
							for (int v2 = 0; v2 < dataLen; v2 += 64) {
								LibGame.drawLine((x2 >> 4) + 1, (y2 >> 4) + 1, (x2 >> 4) + 1, (y2 >> 4) + 1);
								x2 += LibGame.mulSin(dashCurve, 64);
								y2 += LibGame.mulCos(dashCurve, 64);
							}
						}
						LibGame.setColor(LibGame.packRgb(128, 0, 0));
						drawMarker(n3, n4, false);
						if (cursor < 0) {
							LibGame.setColor(16777215);
							drawMarker(n1, n2, LibGame.blinkState && playerX < 0);
							LibGame.drawSpriteClipped((playerX >> 4) - 3, (playerY >> 4) - 3, 14 * angleSector, 93, 14, 14, 5);
						}
						// The mode's name heads the map.
						LibGame.drawTextAligned(textOf(gameMode), 0, 42, 2);
						nextScene = 2;
						break;
					}
					case 6:
						LibGame.drawText(textOf(7), 32, rowY);
						LibGame.drawText(textOf(36), 32, rowSpacing + rowY);
						LibGame.drawText(textOf(48), 32, (rowSpacing << 1) + rowY);
						nextArg = 48;
						break;
					// The load menu lists the paused match and the saved challenge and league,
					// then shows details of the selected save.
					case 8: {
						// Rows are assigned in order. currentGameRow takes row 0 when matchPaused,
						// loadChallengeRow takes the next row when menuIndex > -1, and loadLeagueRow
						// follows when altCard > -1. With all three present the rows are 0, 1 and
						// 2.
						currentGameRow = -1;
						loadChallengeRow = -1;
						loadLeagueRow = -1;
						if (matchPaused) {
							currentGameRow = 0;
						}
						if (menuIndex > -1) {
							if (matchPaused) {
								loadChallengeRow = 1;
							} else {
								loadChallengeRow = 0;
							}
						}
						if (altCard > -1) {
							if (loadChallengeRow == -1) {
								loadLeagueRow = matchPaused ? 1 : 0;
							}
							if (loadChallengeRow == 0) {
								loadLeagueRow = 1;
							}
							if (loadChallengeRow == 1) {
								loadLeagueRow = 2;
							}
						}
						int dx = 0;
						if (cursor == currentGameRow) {
							dx = userTeam;
						}
						if (cursor == loadChallengeRow) {
							dx = menuIndex;
						}
						if (cursor == loadLeagueRow) {
							dx = altCard;
						}
						// Counts entries 0..count2, leaving out the saved team menuIndex when it
						// falls in that range, and shows the remainder out of 7. Example: savedChallengeDay 3
						// and menuIndex 2 give 5.
						int cnt = savedLeagueDay;
						if (cursor == loadChallengeRow) {
							int cnt2 = savedChallengeDay;
							for (int n = savedChallengeDay; n > -1; n--) {
								if (n == menuIndex) {
									cnt2--;
								}
							}
							cnt = 7 - cnt2;
						}
						if (currentGameRow > -1) {
							LibGame.drawText(textOf(96), 32, rowY);
						}
						if (loadChallengeRow > -1) {
							LibGame.drawText(textOf(97), 32, loadChallengeRow * rowSpacing + rowY);
						}
						if (loadLeagueRow > -1) {
							LibGame.drawText(textOf(98), 32, loadLeagueRow * rowSpacing + rowY);
						}
						if (cursor != loadChallengeRow && cursor != loadLeagueRow) {
							break;
						}
						// The selected save's team icon and day count are shown: challenge days
						// out of 7, league days out of 14.
						drawIcon(43 + dx, 26, 187);
						String text = textOf(92) + ": " + cnt + "/" + (cursor == loadChallengeRow ? "7" : "14");
						LibGame.drawText(text, 52, 195);
						break;
					}
					case 9:
						LibGame.drawText(textOf(28), 32, rowY);
						LibGame.drawText(textOf(30), 32, rowSpacing + rowY);
						LibGame.drawText(textOf(29), 32, (rowSpacing << 1) + rowY);
						break;
					case 10:
						LibGame.drawText(textOf(54) + ": " + textOf(LibGame.soundEnabled ? 12 : 13), 32, rowY);
						LibGame.drawText(textOf(93) + ": " + textOf(injuriesEnabled ? 12 : 13), 32, rowSpacing + rowY);
						nextScene = 11;
						break;
					case 11:
					case 36: {
						// The team screens edit the user's side, chosen by homeSide, and show its
						// formation style on the blinking top line.
						int s2 = teamStyles[homeSide ? 0 : 1];
						String text1 = textOf(37);
						LibGame.drawText(text1 + ": " + ((LibGame.blinkState && cursor == 0) ? "< " : "  ") + textOf(38 + s2) + ((LibGame.blinkState && cursor == 0) ? " >" : ""), 8, 52);
						for (int m = 0; m < 6; m++) {
							// In scene 11 the player being moved blinks.
							if (m != menuIndex || LibGame.blinkState) {
								drawPlayerName(homeSide ? matchTeams[0] : matchTeams[1], lineup[m], 8, m * 31 + 90);
							}
						}
						LibGame.setColor(16777215);
						LibGame.drawLine(178, 47, 178, 42);
						LibGame.drawLine(178, 42, 204, 42);
						LibGame.drawLine(204, 42, 204, 47);
						LibGame.drawLine(4, 203, 148, 203);
						// Five icon points per style, as x and y pairs shifted right by 52, draw
						// the formation.
						int[] iconXY = s2 == 0 ? (new int[] { 137, 45, 122, 52, 152, 52, 127, 65, 147, 65 }) : (s2 == 1 ? (new int[] { 137, 45, 122, 50, 152, 50, 122, 63, 152, 63 }) : (new int[] { 137, 45, 127, 48, 147, 48, 122, 61, 152, 61 }));
						for (int n = 0, s = 0; n < 5; n++, s += 2) {
							// With cursor 0, the style row, all five icons show. Otherwise icon
							// number cursor blinks, so rows 5 and 6 blink none.
							if (cursor == 0 || cursor != n || LibGame.blinkState) {
								drawIcon(26, iconXY[s] + 52, iconXY[s + 1]);
							}
						}
						LibGame.setColor(0);
						LibGame.drawLine(0, 77, LibGame.screenWidth, 77);
						LibGame.drawLine(154, 37, 154, LibGame.screenHeight - 20);
						LibGame.setColor(colorPaleBlue);
						LibGame.drawLine(0, 76, LibGame.screenWidth, 76);
						LibGame.drawLine(153, 37, 153, LibGame.screenHeight - 20);
						drawButtonFrame(159, 92);
						int k = 0;
						int team = homeSide ? matchTeams[0] : matchTeams[1];
						int[] values = new int[4];
						if (cursor > 0) {
							// animFrame2 cycles 0..39, and dividing by 5 gives frames 0..7.
							if (++animFrame2 >= 40) {
								animFrame2 = 0;
							}
							k = lineup[cursor - 1];
							drawUnit(162, 94, cursor, team, animFrame2 / 5, 0);
							for (int m = 0; m < 4; m++) {
								values[m] = getPlayerRating(m, k);
							}
							int total = 0;
							for (int v = 0; v < 4; v++) {
								total += values[v];
							}
							// Stars for the sum of the four ratings: over 200 gives five, over 150
							// four, and so on down to none at 25 or less. For example, 62 + 60 +
							// 60 + 62 = 244 gives five.
							int amount = total > 200 ? 5 : (total > 150 ? 4 : (total > 100 ? 3 : (total > 50 ? 2 : (total > 25 ? 1 : 0))));
							for (int n4 = 0; n4 < amount; n4++) {
								drawIcon(27, 186 + (n4 << 3), 101);
							}
						}
						for (int n = 0; n < 5; n++) {
							int y2 = (2 + n) * 23 + 98;
							// The first bar is playerHealth[k] >> 7 and the others are ratings, all
							// in pixels of a 64-wide bar. Example: 4096 gives 32. Even columns are
							// always black, which leaves a striped bar.
							int v = cursor > 0 ? (n < 1 ? playerHealth[k] >> 7 : values[n - 1]) : 0;
							LibGame.drawText(textOf(49 + n), 159, (2 + n) * 23 + 90);
							LibGame.setColor(0);
							LibGame.drawRect(159, y2, 64, 6);
							y2++;
							for (int n2 = 0; n2 < 64; n2++) {
								// Each odd column up to the value is drawn in a gradient colour,
								// and each even column is drawn black.
								if (n2 % 2 == 0 || n2 <= v) {
									LibGame.setColor(n2 % 2 != 0 ? (n < 1 ? LibGame.packRgb(0, 255, 255 - (n2 << 2)) : LibGame.packRgb(255, 255 - (n2 << 2), 0)) : 0);
									LibGame.drawLine(159 + n2, y2, 159 + n2, y2 + 4);
								}
							}
						}
						nextScene = 11;
						break;
					}
					case 14:
						rowSpacing = 25;
						for (int n = 0; n < 7; n++) {
							// Texts 15 to 21 fill the About page. The third line appends the
							// MIDlet-Version property of the application descriptor.
							LibGame.drawText(textOf(15 + n) + (n == 2 ? ": " + getAppProperty("MIDlet-Version") : " "), 32, rowY + n * rowSpacing);
						}
						nextScene = -1;
						break;
					case 22:
						// Texts 23 to 25 ask for exit confirmation under Yes and No labels.
						for (int n = 0; n < 3; n++) {
							LibGame.drawText(textOf(23 + n), 22, rowSpacing * (n + 1) + rowY - 10);
						}
						nextScene = 26;
						nextArg = 27;
						break;
					// Friendly team select shows the first team's map point blinking while no wipe
					// runs.
					case 28: {
						drawTeamPanel(matchTeams[0], 60);
						LibGame.setColor(16777215);
						drawMarker(getTeamMapX(matchTeams[0]), getTeamMapY(matchTeams[0]), !LibGame.blinkState && wipeState <= -1);
						String text2 = textOf(31);
						LibGame.drawTextAligned(LibGame.blinkState ? ("<  " + text2 + "  >") : ("< " + text2 + " >"), 0, 42, 2);
						break;
					}
					case 29:
					case 30: {
						drawTeamPanel(matchTeams[0], -1);
						LibGame.setColor(16777215);
						// Challenge and league team select show only the user's team.
						drawMarker(getTeamMapX(matchTeams[0]), getTeamMapY(matchTeams[0]), LibGame.blinkState);
						String text2 = textOf(31);
						LibGame.drawTextAligned(LibGame.blinkState ? ("<  " + text2 + "  >") : ("< " + text2 + " >"), 0, 42, 2);
						break;
					}
					// Opponent select shows the first team in white and the opponent in red,
					// blinking or held during a wipe.
					case 32: {
						drawTeamPanel(matchTeams[0], matchTeams[1]);
						LibGame.setColor(16777215);
						drawMarker(getTeamMapX(matchTeams[0]), getTeamMapY(matchTeams[0]), false);
						LibGame.setColor(LibGame.packRgb(128, 0, 0));
						drawMarker(getTeamMapX(matchTeams[1]), getTeamMapY(matchTeams[1]), LibGame.blinkState || wipeState > -1);
						String text2 = textOf(32);
						LibGame.drawTextAligned(LibGame.blinkState ? ("<  " + text2 + "  >") : ("< " + text2 + " >"), 0, 42, 2);
						break;
					}
					case 33:
						LibGame.drawText(textOf(34), 32, rowY);
						LibGame.drawText(textOf(35), 32, rowSpacing + rowY);
						LibGame.drawText(textOf(36), 32, (rowSpacing << 1) + rowY);
						LibGame.drawText(textOf(33), 32, 3 * rowSpacing + rowY);
						nextArg = 48;
						break;
					case 34: {
						LibGame.setColor(colorDim);
						LibGame.fillRect(0, 37, LibGame.screenWidth, 19);
						LibGame.fillRect(0, 208, LibGame.screenWidth, 22);
						LibGame.setColor(0);
						LibGame.drawLine(19, 87, 19, 205);
						LibGame.drawLine(41, 57, 41, 205);
						LibGame.drawLine(81, 57, 81, 205);
						LibGame.drawLine(121, 57, 121, 205);
						LibGame.drawLine(161, 57, 161, 205);
						LibGame.drawLine(201, 57, 201, 205);
						LibGame.drawLine(0, 57, LibGame.screenWidth, 57);
						LibGame.drawLine(0, 87, LibGame.screenWidth, 87);
						LibGame.drawLine(0, 117, LibGame.screenWidth, 117);
						LibGame.drawLine(0, 147, LibGame.screenWidth, 147);
						LibGame.drawLine(0, 177, LibGame.screenWidth, 177);
						LibGame.drawLine(0, 207, LibGame.screenWidth, 207);
						LibGame.drawLine(0, 231, LibGame.screenWidth, 231);
						LibGame.setColor(colorPaleBlue);
						LibGame.drawLine(18, 87, 18, 205);
						LibGame.drawLine(40, 57, 40, 205);
						LibGame.drawLine(80, 57, 80, 205);
						LibGame.drawLine(120, 57, 120, 205);
						LibGame.drawLine(160, 57, 160, 205);
						LibGame.drawLine(200, 57, 200, 205);
						LibGame.drawLine(0, 56, LibGame.screenWidth, 56);
						LibGame.drawLine(0, 86, LibGame.screenWidth, 86);
						LibGame.drawLine(0, 116, LibGame.screenWidth, 116);
						LibGame.drawLine(0, 146, LibGame.screenWidth, 146);
						LibGame.drawLine(0, 176, LibGame.screenWidth, 176);
						LibGame.drawLine(0, 206, LibGame.screenWidth, 206);
						LibGame.drawLine(0, 230, LibGame.screenWidth, 230);
						LibGame.drawLine(0, LibGame.screenHeight - 39, LibGame.screenWidth, LibGame.screenHeight - 39);
						// Column headers are Team, then P, G, W, D, L from texts 83 to 88, with a
						// legend at the bottom.
						LibGame.drawText(textOf(83), 4, 68);
						int w = 40;
						for (int n = 0; n < 5; n++) {
							LibGame.drawText(textOf(84 + n), 46 + n * w, 68);
						}
						LibGame.drawTextAligned(textOf(89), 0, 235, 2);
						LibGame.drawTextAligned(textOf(90), 0, 245, 2);
						// Four visible rows starting at cursor. Each row shows the leagueTable
						// entry whose column 5 equals that rank.
						for (int n = 1, k = cursor; k < cursor + 4; n++, k++) {
							for (int m = 0; m < 8; m++) {
								if (k == leagueTable[m][5]) {
									int icon = m;
									if (m == 7) {
										int k3;
										// k3 reaches 8 only when userTeam is outside 0..7.
										// Only then does entry 7 use userTeam's icon.
										for (k3 = 0; k3 < 8 && k3 != userTeam; k3++) {
										}
										if (k3 == 8) {
											icon = userTeam;
										}
									}
									drawIcon(35 + icon, 23, n * 30 + 67);
									// The left number is the rank plus one.
									LibGame.drawText((k + 1) + "", 1, n * 30 + 68);
									for (int p = 0; p < 5; p++) {
										LibGame.drawText(leagueTable[m][p] + "", 46 + p * w, n * 30 + 68);
									}
								}
							}
						}
						if (cursor > 0 && LibGame.blinkState) {
							LibGame.drawSmallArrow((LibGame.screenWidth >> 1) - 2, 48, false);
						}
						// The table has eight ranks, so the scroll stops at cursor 4.
						if (cursor < 4 && LibGame.blinkState) {
							LibGame.drawSmallArrow((LibGame.screenWidth >> 1) - 2, 211, true);
						}
						nextScene = -1;
						break;
					}
					case 35: {
						LibGame.setColor(colorDim);
						LibGame.fillRect(0, 37, LibGame.screenWidth, 21);
						LibGame.fillRect(0, 250, LibGame.screenWidth, 32);
						LibGame.setColor(0);
						LibGame.drawLine(35, 90, 35, 247);
						LibGame.drawLine(0, 59, LibGame.screenWidth, 59);
						LibGame.drawLine(0, 89, LibGame.screenWidth, 89);
						LibGame.drawLine(0, 129, LibGame.screenWidth, 129);
						LibGame.drawLine(0, 169, LibGame.screenWidth, 169);
						LibGame.drawLine(0, 209, LibGame.screenWidth, 209);
						LibGame.drawLine(0, 249, LibGame.screenWidth, 249);
						LibGame.setColor(colorPaleBlue);
						LibGame.drawLine(34, 89, 34, 247);
						LibGame.drawLine(0, 58, LibGame.screenWidth, 58);
						LibGame.drawLine(0, 88, LibGame.screenWidth, 88);
						LibGame.drawLine(0, 128, LibGame.screenWidth, 128);
						LibGame.drawLine(0, 168, LibGame.screenWidth, 168);
						LibGame.drawLine(0, 208, LibGame.screenWidth, 208);
						LibGame.drawLine(0, 248, LibGame.screenWidth, 248);
						// The header shows the current day held in menuIndex, out of 14.
						String texts1 = textOf(92) + ": " + menuIndex + "/14";
						LibGame.drawTextAligned(texts1, 0, 70, 2);
						for (int n = 1, k = cursor; k < cursor + 4; n++, k++) {
							int x2 = n * rowSpacing + 65;
							// The day of fixture k is k / 4 + 1, four fixtures per day.
							int val = (k >> 2) + 1;
							LibGame.drawText(val + "", val > 9 ? 0 : 4, x2);
							LibGame.drawTextAligned("-", 9, x2, 2);
							String t1, t2;
							// Unplayed scores are -1 and show as blanks.
							t1 = fixtureScores[k][0] > -1 ? (fixtureScores[k][0] + "") : " ";
							t2 = fixtureScores[k][1] > -1 ? (fixtureScores[k][1] + "") : " ";
							LibGame.drawTextAligned(t1, (LibGame.screenWidth >> 1) + 10, x2, 1);
							LibGame.drawText(t2, (LibGame.screenWidth >> 1) + 28, x2);
							drawIcon(35 + fixtureTeam(userTeam, k << 1), 55, n * rowSpacing + 64);
							drawIcon(35 + fixtureTeam(userTeam, (k << 1) + 1), (LibGame.screenWidth >> 1) + 65, n * rowSpacing + 64);
						}
						if (cursor > 0 && LibGame.blinkState) {
							LibGame.drawSmallArrow((LibGame.screenWidth >> 1) - 2, 50, false);
						}
						// The down arrow disappears at cursor 52. Four rows then show k up to 55,
						// which reaches fixtureScores row 55 and fixtureTeam index 111.
						if (cursor < 52 && LibGame.blinkState) {
							LibGame.drawSmallArrow((LibGame.screenWidth >> 1) - 2, 253, true);
						}
						nextScene = -1;
						break;
					}
					case 41:
						drawIcon(29, 0, 37);
						LibGame.setColor(LibGame.packRgb(60, 60, 60));
						LibGame.fillRect(0, 89, LibGame.screenWidth, 70);
						LibGame.setColor(colorPaleBlue);
						LibGame.drawLine(0, 88, LibGame.screenWidth, 88);
						LibGame.drawLine(0, 160, LibGame.screenWidth, 160);
						LibGame.setColor(colorDim);
						LibGame.drawLine(0, 89, LibGame.screenWidth, 89);
						LibGame.drawLine(0, 159, LibGame.screenWidth, 159);
						drawIcon(25, (LibGame.screenWidth >> 1) - 17, 120);
						LibGame.drawText(textOf(155 + matchTeams[0]), 8, 43);
						LibGame.drawTextAligned(textOf(155 + matchTeams[1]), 8, 43, 1);
						for (int m = 0; m < 2; m++) {
							int[] unitOffsets = new int[] { 5, 80, 35, 80, 20, 82, 5, 90, 35, 90 };
							int n2 = 0;
							for (int n = 0; n < 5; n++) {
								// The left team uses lineup[n - 1] + 1 as the frame id, so it
								// shows the chosen order; the right team uses n. n 0 is the
								// keeper.
								drawUnit(unitOffsets[n2] + (m > 0 ? 173 : 10), unitOffsets[n2 + 1] + 30, n < 1 ? 0 : (m > 0 ? n : lineup[n - 1] + 1), matchTeams[m], 4, 0);
								n2 += 2;
							}
						}
						LibGame.drawTextAligned(textOf(41), 0, 3 * rowSpacing + 73, 2);
						LibGame.drawTextAligned(textOf(36), 0, (rowSpacing << 2) + 73, 2);
						// In the league, Back returns to the league menu, so the Menu label is
						// used only in other modes.
						if (gameMode != 29) {
							nextArg = 48;
						}
						break;
					case 44:
						// Won, lost or drawn is read from the user's side: scores[0] against
						// scores[1] when homeSide is set, the reverse otherwise.
						LibGame.drawTextAligned(textOf(homeSide ? (scores[0] > scores[1] ? 45 : (scores[1] > scores[0] ? 46 : 47)) : (scores[1] > scores[0] ? 45 : (scores[0] > scores[1] ? 46 : 47))), 0, (rowSpacing << 1) + 65, 2);
						LibGame.drawTextAligned(scores[0] + "-" + scores[1], 0, 3 * rowSpacing + 65, 2);
						// The label reads Next except in the friendly, where it reads Menu. The
						// actual routing happens in handleKey case 44.
						nextScene = gameMode != 28 ? 2 : 48;
						nextArg = -1;
						break;
					case 48:
						if (menuIndex < 0 || matchPaused) {
							LibGame.drawText(textOf(95), 32, -rowSpacing + rowY);
						}
						// Rows are New game, Options, Help, About and Exit, with Resume Game above
						// when offered.
						LibGame.drawText(textOf(9), 32, rowY);
						LibGame.drawText(textOf(10), 32, rowSpacing + rowY);
						LibGame.drawText(textOf(99), 32, (rowSpacing << 1) + rowY);
						LibGame.drawText(textOf(14), 32, 3 * rowSpacing + rowY);
						LibGame.drawText(textOf(22), 32, (rowSpacing << 2) + rowY);
						nextArg = 22;
						break;
					case 55:
					case 58:
					case 61:
					case 64:
						for (int n = 0; n < 3; n++) {
							// The scene number doubles as the first of three text keys.
							LibGame.drawText(textOf(LibGame.currentScene + n), 22, rowSpacing * (n + 1) + rowY - 10);
						}
						// 61 and 64 ask a yes or no question. 55 and 58 only inform, under Next.
						if (LibGame.currentScene != 55 && LibGame.currentScene != 58) {
							nextScene = 26;
							nextArg = 27;
							break;
						}
						nextScene = 2;
						nextArg = -1;
						break;
					case 67:
						LibGame.drawTextAligned(textOf(67), 0, rowY - 2, 2);
						// Texts 67 to 70 congratulate completedTeam on finishing the challenge.
						LibGame.drawTextAligned(textOf(155 + completedTeam), 0, rowSpacing + rowY - 2, 2);
						LibGame.drawTextAligned(textOf(68), 0, (rowSpacing << 1) + rowY - 2, 2);
						LibGame.drawTextAligned(textOf(69), 0, 3 * rowSpacing + rowY - 2, 2);
						LibGame.drawTextAligned(textOf(70), 0, (rowSpacing << 2) + rowY - 2, 2);
						nextScene = -1;
						nextArg = 48;
						break;
					case 71:
						if (leaguePosition > 1) {
							LibGame.drawTextAligned(textOf(71), 0, rowY, 2);
							LibGame.drawTextAligned(textOf(72), 0, rowSpacing + rowY, 2);
							LibGame.drawTextAligned(textOf(155 + completedTeam), 0, (rowSpacing << 1) + rowY + 5, 2);
							LibGame.drawTextAligned(textOf(73) + ": " + leaguePosition + "/8", 0, 3 * rowSpacing + rowY + 5, 2);
						} else {
							LibGame.drawTextAligned(textOf(74), 0, rowY, 2);
							LibGame.drawTextAligned(textOf(155 + completedTeam), 0, rowSpacing + rowY + 5, 2);
							LibGame.drawTextAligned(textOf(75), 0, (rowSpacing << 1) + rowY + 5, 2);
							LibGame.drawTextAligned(textOf(76), 0, 3 * rowSpacing + rowY + 5, 2);
						}
						nextScene = -1;
						nextArg = 48;
						break;
					case 77:
					case 80:
						for (int n = 0; n < 3; n++) {
							// Scenes 77 and 80 introduce the challenge and the league with their
							// three texts each.
							LibGame.drawTextAligned(textOf(LibGame.currentScene + n), 0, rowSpacing * n + rowY + 20, 2);
						}
						nextScene = 2;
						nextArg = 48;
						break;
					case 99:
						for (int n = 0; n < 8; n++) {
							// Eight help lines per page, at half the row spacing.
							LibGame.drawText(textOf(100 + menuIndex + n), 30, rowY + n * (rowSpacing >> 1));
						}
						nextScene = -1;
						if (menuIndex > 0 && LibGame.blinkState) {
							LibGame.drawSmallArrow((LibGame.screenWidth >> 1) - 2, 57, false);
						}
						// The last page starts at menuIndex 47, so it shows texts up to 154, just
						// below the 155 base used with matchTeams and completedTeam.
						if (menuIndex < 47 && LibGame.blinkState) {
							LibGame.drawSmallArrow((LibGame.screenWidth >> 1) - 2, LibGame.screenHeight - 64, true);
						}
						break;
					default:
						break;
					}
					// screen wipe transition
					if (wipeState > -1) {
						// The border grows 12 per frame while closing and shrinks 12 while
						// opening.
						barValue += wipeState < 1 ? -12 : 12;
						LibGame.setColor(0);
						for (int n = 0; n < barValue; n++) {
							LibGame.drawRect(n, n, LibGame.screenWidth - (n << 1), LibGame.screenHeight - (n << 1));
						}
						// Closing ends once the border passes half the larger screen side minus
						// 12. State 2 then becomes 0 to reopen, and opening ends at -1 once the
						// border is gone.
						if (wipeState > 0 && barValue > Math.max(LibGame.screenWidth >> 1, LibGame.screenHeight >> 1) - 12 || wipeState < 1 && barValue < 0) {
							if (wipeState > 1) {
								wipeState = 0;
							} else {
								wipeState = -1;
							}
						}
						drawIcon(31, 0, 0);
					}
					drawStatusPair(nextScene, nextArg);
				}
			}
		}
	}



    /** Draws the pitch, the shadows and the figures. */
    protected static final void drawPitch() {
        // Draws the static pitch art in world space, then a shadow for each unit, the ball shadow
        // sized by height, the control ring, and the side jugglers with their ball.
        fillScreen(colorDarkGrey);
        setColor(colorMid);
        drawLine(-295, 234, -255, 214);
        drawLine(-255, 214, -166, 258);
        drawLine(-166, 258, -206, 278);
        drawLine(-206, 278, -295, 234);

        drawLine(46, 62, 86, 42);
        drawLine(86, 42, 175, 86);
        drawLine(175, 86, 135, 106);
        drawLine(135, 106, 46, 62);

        drawLine(-190, 95, 64, 222);

        int defaultY = -119;
        drawIcon(8, 104, 19);

        int x, y;

        // Wall tiles step 32 left and 16 down, along the isometric edge.
        for (int i = -1; i < 10; i++) {
            x = -178 - (i << 5);
            y = (i << 4) + defaultY;
            drawIcon(24, x, y);
        }
        for (int i = -1; i < 10; i++) {
            drawIcon(19, -148 - (i << 5), (i << 4) + defaultY);
        }
        for (int i = -5; i < 10; i++) {
            drawIcon(19, -148 - (i << 5), (i << 4) + 10);
        }
        for (int i = 0; i < 8; i++) {
            if (i == 3 || i == 4)
                continue;
            drawIcon((i == 1 || i == 6) ? 11 : 13, (i << 5), (i << 4) - 16);
        }
        // During the intro, wall tiles 4 to 7 are left out.
        if (units[0][0] != 8) {
            for (int i = -1; i < 12; i++) {
                drawIcon((i == 8 || i == 3 || i == 5 || i == 6) ? 12 : 14, -(i << 5) - 30, (i << 4) - 16);
            }
        } else {
            for (int i = -1; i < 12; i++) {
                if (i == 4 || i == 5 || i == 6 || i == 7)
                    continue;
                drawIcon((i == 8 || i == 3) ? 12 : 14, -(i << 5) - 30, (i << 4) - 16);
            }
        }
        drawSpriteClipped(96, 31, 2, 32, 8, 32, 6);

        drawSpriteClipped(154, 60, 2, 32, 6, 32, 6);

        for (int i = 0; i < 15; i++) {
            drawIcon(23, -(i * 24) - 75, i * 12 - 60);
        }

        for (int i = -1; i < 10; i += 4) {
            drawIcon(20, -(i << 5) - 148, (i << 4) - 119);
        }

        for (int i = -1; i < 10; i += 4) {
            drawIcon(20, -(i << 5) - 128, (i << 4) - 20);
        }

        drawIcon(21, -300, 105);

        drawIcon(21, -274, -17);

        drawIcon(22, -330, 110);

        // Icon 10 only appears while matchTeams[0] is 0.
        if (matchTeams[0] == 0) {
            drawIcon(10, -322, -5);
        }
        for (int i = 0; i < 11; i++) {
            drawIcon(19, 306 - (i << 5), 178 + (i << 4));
        }
        for (int i = 0; i < 9; i += 4) {
            drawIcon(20, 209 - (i << 5), 204 + (i << 4));
        }
        for (int i = 0; i < 15; i++) {
            drawIcon(23, 301 - i * 24, 148 + i * 12);
        }

        drawIcon(22, 200, 250);

        drawIcon(21, 180, 260);

        drawIcon(22, 100, 290);

        drawIcon(15, 140, 20);
        drawIcon(15, -250, 290);
        drawIcon(18, 175, 35);
        drawIcon(18, 180, 50);
        drawIcon(18, 205, 55);
        drawIcon(17, 200, 25);
        drawIcon(17, -350, 230);
        drawIcon(17, -320, 275);
        drawIcon(16, 70, 5);
        drawIcon(16, 235, 30);
        drawIcon(16, -200, 305);
        drawIcon(16, -370, 285);

        setColor(colorDeep);
        for (int i = 0; i < 10; i++) {
            // In a replay, unit i reads x from replayFrames row 4i and y from row 4i+1 of column
            // replayFrame; otherwise from units[i][2] and units[i][3].
            drawRoundRect(((replaying) ? replayFrames[i << 2][replayFrame] : units[i][2]) - 2, 16 + ((replaying) ? replayFrames[(i << 2) + 1][replayFrame] : units[i][3]), 21, 6, 50, 50);
        }

        int x1, y1;
        x1 = (replaying) ? replayFrames[40][replayFrame] : ballScreenX;
        y1 = (replaying) ? replayFrames[41][replayFrame] : ballScreenY;

        int h = (replaying) ? replayFrames[44][replayFrame] : barValue;
        // Higher balls cast smaller shadows: width 9 on the ground down to 4 above height 17, and
        // height 5 down to 3 above 20.
        int w = (h > 17) ? 4 : ((h > 13) ? 5 : ((h > 6) ? 6 : ((h > 4) ? 7 : ((h > 3) ? 8 : 9))));
        drawRoundRect(x1 - 2, 4 + y1 + h, w, (h > 20) ? 3 : ((h > 10) ? 4 : 5), 50, 50);
        drawIcon(22, -130, 10);
        drawIcon(21, -140, 25);
        // The control ring is only shown when no keeper has the ball, no replay is running,
        // scoringSide is negative and units[0][0] is not 8.
        if ((ballCarrier <= -1 || !isKeeper(ballCarrier)) && !replaying && scoringSide < 0 && units[0][0] != 8) {
            // Green when something is hovered and trickPerformer is the controlled unit; otherwise white.
            setColor(((trickType > -1) && (trickPerformer == controlledIndex)) ? brightGreen : 16777215);
            // The ring grows from 21x6 to 23x8 when the controlled unit is also ballCarrier.
            fillRoundRect(units[controlledIndex][2] - 2, 16 + units[controlledIndex][3], (controlledIndex != ballCarrier) ? 21 : 23, (controlledIndex != ballCarrier) ? 6 : 8, 50, 50);
        }
        // Shadows for the two side jugglers and their ball, which is drawn sideBallHeight above
        // its shadow.
        setColor(colorDeep);
        drawRoundRect(jugglerAX - 2, jugglerAY + 16, 21, 6, 50, 50);
        drawRoundRect(jugglerBX - 2, jugglerBY + 16, 21, 6, 50, 50);

        h = sideBallHeight;
        w = (h > 17) ? 4 : ((h > 13) ? 5 : ((h > 6) ? 6 : ((h > 4) ? 7 : ((h > 3) ? 8 : 9))));

        drawRoundRect(sideBallX - 2, sideBallY + 4, w, (h > 20) ? 3 : ((h > 10) ? 4 : 5), 50, 50);
        setColor(colorDeep);
        drawRoundRect(jugglerAX - 2, jugglerAY + 16, 21, 6, 50, 50);
        drawRoundRect(jugglerBX - 2, jugglerBY + 16, 21, 6, 50, 50);

        h = sideBallHeight;
        w = (h >= 18) ? 4 : ((h >= 14) ? 5 : ((h >= 7) ? 6 : ((h >= 5) ? 7 : ((h >= 4) ? 8 : 9))));

        drawRoundRect(sideBallX - 2, sideBallY + 4, w, (h >= 21) ? 3 : ((h >= 11) ? 4 : 5), 50, 50);
        // Both jugglers wear the first team's kit, as ids 4 and 3.
        drawUnit(jugglerAX, jugglerAY, 4, matchTeams[0], 5, jugglerAPose);
        // Drawn sideBallHeight above its shadow at sideBallY.
        drawIcon(0, sideBallX, sideBallY - sideBallHeight);
        drawUnit(jugglerBX, jugglerBY, 3, matchTeams[0], 1, jugglerBPose);
    }

    /**
     * Draws the tiles that must cover units, then, outside a replay, the shot aim marker, the edge
     * markers for off-screen units, and the score header.
     */
    protected static final void drawPitchForeground() {
        for (int i = 0; i < 8; i++) {
            if (i == 3 || i == 4)
                continue;
            // Foreground wall pieces along the near edges, drawn after the units so players pass
            // behind them.
            drawIcon((i == 1 || i == 6) ? 11 : 13, (i << 5) - 383, (i << 4) + 176);
        }
        for (int i = 0; i < 13; i++) {
            drawIcon((i == 1 || i == 3 || i == 4 || i == 7 || i == 9) ? 12 : 14, -(i << 5) + 225, (i << 4) + 112);
        }
        drawSpriteClipped(-287, 223, 2, 32, 2, 32, 6);
        drawSpriteClipped(-227, 253, 2, 32, 4, 32, 6);
        drawIcon(7, -290, 217);
        // A replay stops here, so markers and the score are not drawn.
        if (replaying)
            return;
        if (units[0][0] == 8) {
            for (int i = -1; i < 10; i += 4) {
                drawIcon(20, -(i << 5) - 128, (i << 4) - 20);
            }
        } else {
            if (scoringSide < 0) {
                // The aim marker shows while the user's side holds the ball or last kicked it. id
                // is the larger of ballCarrier and lastKicker.
                int id = Math.max(ballCarrier, lastKicker);
                if (id > -1) {
                    if (isLeftSide(id) == isLeftSide(controlledIndex)) {
                        if (isLeftSide(id)) {
                            // shotAimX lies on the far goal line, 8640 for the left side and 0 for
                            // the right, and scaleDiff and scaleSum project it to the screen.
                            drawIcon(1, scaleDiff(shotAimX, 8640), scaleSum(shotAimX, 8640) - 5);
                        } else {
                            drawIcon(2, scaleDiff(shotAimX, 0) - 10, scaleSum(shotAimX, 0));
                        }
                    }
                }
            }
        }
        if (!matchPaused && scoringSide < 0 && units[0][0] != 8) {
            for (int i = 0; i < 10; i++) {
                // Units off screen, as marked by updateScreenPositions, get a small box in their
                // kit colour at the clamped edge point.
                if (!flagGrid[i][0] && i != controlledIndex) {
                    setTeamColor(isLeftSide(i));
                    fillRect(units[i][6] + 1, units[i][7] + 1, 2, 2);
                    setColor(0x000000);
                    drawRect(units[i][6], units[i][7], 3, 3);
                }
            }
            if (!flagGrid[controlledIndex][0]) {
                // A marker at LibGame.cameraX + screenWidth - 3 is moved 2 left so the 5-pixel box
                // ends at the right screen edge instead of past it.
                int q = (units[controlledIndex][6] == LibGame.cameraX + LibGame.screenWidth - 3) ? -2 : 0;
                setTeamColor(isLeftSide(controlledIndex));
                fillRect(units[controlledIndex][6] + 1 + q, units[controlledIndex][7] + 1, 4, 4);
                setColor(0xffffff);
                drawRect(units[controlledIndex][6] + q, units[controlledIndex][7], 5, 5);
            }
        }
        // Score header: both team icons at the top left of the view with the score between them.
        // Single-digit left scores are shifted 8 pixels.
        drawIcon(35 + matchTeams[0], LibGame.cameraX, LibGame.cameraY);
        drawIcon(35 + matchTeams[1], LibGame.cameraX + 54, LibGame.cameraY);
        drawText(scores[0] + "-" + scores[1], LibGame.cameraX + 14 + ((scores[0] < 10) ? 8 : 0), LibGame.cameraY + 1);
    }











	
	/**
	 * Chooses one computer unit's action for this tick. The pass receiver only waits; a keeper
	 * dives, positions or clears; a carrier tricks, shoots, passes or turns; a chaser presses or
	 * tackles; any other unit walks to its formation spot. forwardRunner and lastDefender come
	 * from findNearestIdle.
	 */
	protected final void moveUnit(int index, int side, boolean leftSide, boolean goalkeeper, boolean hasBall, boolean userOnLeft, boolean carrierOnLeft, int forwardRunner, int lastDefender) {
	    
	    // the pass receiver only refreshes its hold timer
	    if (index == passReceiver) { 
	        // A negative slot 15 is the only case that can give the pass receiver a new state (1
	        // chance in 5). The value is then reset to 5 in every case, so the roll happens only
	        // once per expiry.
	        int holdTimer = units[index][15];
	        if (holdTimer < 0 && LibGame.randomInt(5) < 1) {
	            units[index][0] = 5;
	            flagGrid[index][1] = true;
	        }
	        units[index][15] = 5;
	        return; // exit actions
	    }

	    if (goalkeeper) {
	        // keeper parameters
	        int ownGoalY = leftSide ? 0 : 8640;

	        // keeper dive
	        if (divingKeeper < 0 && dragAmount == 1 && animFrame2 == 3 && ownGoalY == ballTargetY) {
	            // Only a flying shot, command 3 aimed at this keeper's goal line, starts a dive.
	            // The keeper's timer must also have run out, and the ball's edge point must lie in
	            // x 2280..3560.
	            if (units[index][15] < 0 && ballTargetX > 2280 && ballTargetX < 3560) {
	                int diveRange = 600;
	                int keeperDx;
	                int absDeltaX;

	                // The dive starts only when the ball is more than 600 away along x. Nearer
	                // than that, slot 15 is set to 3 and the normal target logic below still runs.
	                if ((absDeltaX = Math.abs(keeperDx = units[index][8] - ballTargetX)) > diveRange) {
	                    // A target beyond the keeper's x dives toward +x at angle 0; otherwise the
	                    // keeper dives at 180. The dive goes 80 past the ball line.
	                    diveAngle = keeperDx < 0 ? 0 : 180;
	                    diveTowardPlusX = keeperDx < 0;
	                    diveDistance = absDeltaX + 80;
	                    divingKeeper = index;
	                    diveDecel = 20;
	                    // smallest step count whose shrinking steps cover the distance
	                    int pos = 0;
	                    int n = 0;
	                    while (pos < diveDistance) {
	                        n++;
	                        pos = 0;
	                        for (int i = n; i > 0; i -= diveDecel)
	                            pos += i;
	                    }
	                    diveSpeed = n;
	                    diveTravelled = diveSpeed;
	                    diveArcScale = LibGame.ratioDistance(diveDistance, 35);
	                    return; // exit actions
	                } else                     // ball is too close to the player
	                {
	                    units[index][15] = 3;
	                }
	            }
	        }

	        if (!hasBall) {
	            // The keeper holds its line while its own side has the ball or the ball is at
	            // least 1520 from its goal centre (1520 squared is 2310400). Otherwise it charges
	            // the ball.
	            if (ballCarrier >= 0 && leftSide == carrierOnLeft || 2310400 <= LibGame.distanceSquared(playerX, playerY, 2920, ownGoalY)) {
	                // default behaviour
	                int homeY = getSlotValue(leftSide, false, units[index][1]);
	                // The center depends on the zone. Zones not listed fall through to 8100.
	                int areaCenter = ballZone == 0 ? 540 : ballZone == 1 || ballZone == 7 ? 1080 : ballZone == 2 || ballZone == 8 ? 3240 : ballZone == 4 || ballZone == 10 ? 5400 :
	                                ballZone == 5 || ballZone == 11 ? 7560 :
	                                8100;

	                int dy;
	                // area picks the zone pattern the keeper leans toward, by whether the ball is
	                // short of or past the centre of its zone band.
	                int area = (dy = playerY - areaCenter) < 0 ?
	                           ballZone == 0 ? 0 :
	                           ballZone == 1 ? 0 :
	                           ballZone == 2 ? 1 :
	                           ballZone == 4 ? 2 :
	                           ballZone == 5 ? 4 :
	                           ballZone == 7 ? 0 :
	                           ballZone == 8 ? 7 :
	                           ballZone == 10 ? 8 :
	                           ballZone == 11 ? 10 :
	                           (playerX < 4320 ? 5 : 11) :
	                           ballZone == 0 ? (playerX < 4320 ? 1 : 7) :
	                           ballZone == 1 ? 2 :
	                           ballZone == 2 ? 4 :
	                           ballZone == 4 ? 5 :
	                           ballZone == 5 ? 6 :
	                           ballZone == 7 ? 8 :
	                           ballZone == 8 ? 10 :
	                           ballZone == 10 ? 11 :
	                           6;

	                // The lean is strongest, 8/16, within 135 of the band centre and falls to 1/16
	                // at 945 or more.
	                int weight = (dy = Math.abs(dy)) < 135 ? 8 : dy < 270 ? 7 : dy < 405 ? 6 : dy < 540 ? 5 : dy < 675 ? 4 : dy < 810 ? 3 : dy < 945 ? 2 : 1;
	                // x tracks the ball with a random lead toward the attacking direction and
	                // stays within 2520..3640, the goal mouth.
	                int x = LibGame.clamp(playerX + (leftSide ? 1 : -1) * (LibGame.randomInt(10) << 4), 2520, 3640);
	                // This is a blend in sixteenths. With homeY 2000, an area value of 4000 and
	                // weight 6, the result is (10*2000 + 6*4000) >> 4 = 2750.
	                int y = ((16 - weight) * homeY + weight * computeOffset(leftSide, false, units[index][1], area)) >> 4;

	                units[index][16] = x;
	                units[index][17] = y;

	                // Within 160 of its spot (25600 squared), the keeper stops, clears its turn
	                // target and faces the ball.
	                if (25600 > LibGame.distanceSquared(units[index][16], units[index][17], units[index][8], units[index][9])) {
	                    units[index][11] = 0;
	                    units[index][5] = -1;
	                    if (!hasBall) {
	                        aimAt(index, playerX, playerY);
	                        return; // exit actions
	                    }
	                    // idle facing
	                    units[index][4] = leftSide ? 270 : 90;
	                } else {
	                    aimAndCount(index, units[index][16], units[index][17]);
	                }

	                return; // exit actions
	            } else {
	                aimAndCount(index, playerX, playerY);
	                return; // exit actions
	            }
	        }
	        // A keeper holding the ball stands still. It clears once its timer runs out, and a
	        // keeper on the computer's side picks the long command 1 on three rolls of five.
	        units[index][11] = 0;
	        units[index][0] = 0;

	        if (units[index][15] < 0) {
	            kickBall(leftSide != userOnLeft && LibGame.randomInt(5) <= 2 ? 1 : 0);
	        }
	    } else if (hasBall) { // ball carrier behaviour
	        int r, maxIndex = -1, m = -1, j;
	        int n[] = new int[26];

	        // About one tick in seven the carrier tries a trick, unless the user's unit is the
	        // trick target.
	        if (LibGame.randomInt(7) < 1) {
	            if (trickTarget != controlledIndex) {
	                startTrick();
	                return; // exit actions
	            }
	        }

	        // Within 640 of the opposing goal centre (409600 squared), half the time it shoots.
	        if (LibGame.randomInt(2) < 1 && 409600 > LibGame.distanceSquared(2920, leftSide ? 8640 : 0, playerX, playerY)) {
	            kickBall(3);
	            return; 
	        }

	        // Check keeper
	        int keeper = leftSide ? 5 : 0;

	        // When the opposing keeper is within 400 it shoots three times in four and passes
	        // otherwise.
	        if (160000 > LibGame.distanceSquared(units[keeper][8], units[keeper][9], playerX, playerY)) {
	            kickBall(LibGame.randomInt(4) < 1 ? 0 : 3);
	            return; 
	        }

	        if (LibGame.randomInt(2) < 1) {
	            int q = findClosestToBall(!leftSide);

	            // Pressed by the nearest opponent within 400, it faces forward and passes to the
	            // teammate nearest the goal, or shoots or passes itself when it is that teammate.
	            if (160000 > LibGame.distanceSquared(units[q][8], units[q][9], playerX, playerY)) {
	                units[index][4] = leftSide ? 270 : 90;

	                int closest;
	                // Another unit that is closer to the corner becomes passReceiver before command 4
	                // is sent.
	                if ((closest = findClosestToGoal(leftSide)) != index) {
	                    passReceiver = closest;
	                    kickBall(4);
	                    return; 
	                }

	                kickBall(LibGame.randomInt(3) < 1 ? 3 : 0);
	                return; 
	            }
	        }

	        // The main choice is made only every 7 to 11 ticks; between choices the carrier keeps
	        // running.
	        if (--decisionDelay < 0) {
	            decisionDelay = 7 + LibGame.randomInt(5);
	            r = ballZone;

	            // Mirror the zone for the other side
	            if (!leftSide) {
	                // Maps the zone to its mirror for the other side. Any value not listed maps
	                // to 1.
	                r = r == 0 ? 6 :
	                    r == 1 ? 11 :
	                    r == 2 ? 10 :
	                    r == 4 ? 8 :
	                    r == 5 ? 7 :
	                    r == 6 ? 0 :
	                    r == 7 ? 5 :
	                    r == 8 ? 4 :
	                    r == 10 ? 2 :
	                    1;
	            }

	            // weights: [0..2] action, [3..7] turn direction, [8..25] pass target per slot row
	            switch (r) {
	                case 0:
	                    n = new int[] {
	                        2, 9, 1, 1, 8, 1, 8, 1, 0, 7, 7, 5, 3, 3, 0, 7, 7, 5, 3, 3, 0, 7, 7, 5, 3, 3
	                    };
	                    break;
	                case 1:
	                    n = new int[] {
	                        1, 3, 3, 2, 9, 3, 3, 1, 0, 8, 1, 2, 2, 2, 0, 8, 1, 2, 2, 2, 2, 0, 1, 8, 2, 2
	                    };
	                    break;
	                case 2:
	                    n = new int[] {
	                        0, 9, 2, 3, 7, 9, 2, 1, 0, 9, 1, 2, 1, 1, 1, 0, 2, 8, 1, 1, 8, 2, 1, 0, 1, 1
	                    };
	                    break;
	                case 4:
	                    n = new int[] {
	                        1, 6, 9, 3, 7, 9, 2, 1, 1, 0, 2, 8, 2, 2, 1, 2, 8, 0, 2, 2, 8, 3, 1, 0, 2, 2
	                    };
	                    break;
	                case 5:
	                    n = new int[] {
	                        9, 2, 5, 7, 9, 7, 2, 1, 1, 0, 2, 9, 1, 0, 1, 2, 9, 0, 1, 0, 9, 2, 1, 0, 1, 0
	                    };
	                    break;
	                case 6:
	                    n = new int[] {
	                        9, 0, 1, 1, 2, 9, 2, 1, 1, 2, 2, 0, 1, 1, 1, 7, 7, 0, 1, 1, 1, 1, 1, 0, 1, 1
	                    };
	                    break;
	                case 7:
	                    n = new int[] {
	                        9, 2, 5, 1, 3, 3, 9, 2, 0, 1, 8, 2, 2, 2, 0, 1, 8, 2, 2, 2, 2, 1, 0, 7, 2, 2
	                    };
	                    break;
	                case 8:
	                    n = new int[] {
	                        0, 9, 2, 1, 2, 7, 7, 3, 0, 1, 9, 2, 1, 2, 1, 2, 0, 7, 1, 2, 1, 2, 7, 0, 1, 1
	                    };
	                    break;
	                case 10:
	                    n = new int[] {
	                        1, 6, 9, 1, 2, 9, 7, 3, 1, 2, 0, 8, 1, 3, 1, 8, 2, 0, 1, 3, 1, 3, 8, 0, 1, 3
	                    };
	                    break;
	                case 11:
	                    n = new int[] {
	                        9, 5, 2, 1, 2, 7, 8, 9, 1, 2, 0, 9, 0, 1, 1, 8, 2, 0, 1, 0, 1, 2, 9, 0, 0, 1
	                    };
	                    break;
	                default:
	                    break;
	            }

	            // A weighted pick among [0] shoot, [1] pass and [2] turn. m walks the running sum.
	            // For example, weights 2, 9, 1 with j 5 give m = -1, 1, 10 and stop at index 1, a
	            // pass.
	            j = LibGame.randomInt(n[0] + n[1] + n[2]);

	            for (; m < j; m += n[maxIndex]) {
	                maxIndex += 1;
	            }

	            if (maxIndex == 0) {
	                kickBall(3);
	            } else if (maxIndex == 1) {
	                // Pass weights are six per style, starting at 8 + 6 * style. Picks 1 to 4 are
	                // role ids to pass to; 5 and 6 become crosses, commands 13 and 14.
	                maxIndex = 8 + 6 * teamStyles[side] - 1;

	                for (j = LibGame.randomInt(
	                    n[8 + 6 * teamStyles[side]] +
	                    n[8 + 6 * teamStyles[side] + 1] +
	                    n[8 + 6 * teamStyles[side] + 2] +
	                    n[8 + 6 * teamStyles[side] + 3] +
	                    n[8 + 6 * teamStyles[side] + 4] +
	                    n[8 + 6 * teamStyles[side] + 5]
	                ), m = -1; m < j; ) {
	                    m += n[++maxIndex];
	                }

	                maxIndex = maxIndex - (8 + 6 * teamStyles[side]) + 1;
	                aimAngle = leftSide ? 270 : 90;

	                if (maxIndex < 5) {
	                    passReceiver = findIndexById(leftSide, maxIndex);
	                    kickBall(4);
	                } else {
	                    kickBall(maxIndex < 6 ? 13 : 14);
	                }
	            } else {
	                maxIndex = 2;
	                for (j = LibGame.randomInt(n[3] + n[4] + n[5] + n[6] + n[7]), m = -1; m < j; ) {
	                    m += n[++maxIndex];
	                }

	                // Turn picks 3 to 7 become facings 0, 315, 270, 225 and 180 for the left side,
	                // and their opposites for the right.
	                maxIndex = (360 - (maxIndex - 3) * 45) % 360;
	                if (!leftSide) {
	                    maxIndex = LibGame.oppositeAngle(maxIndex);
	                }
	                startTurn(index, maxIndex);
	            }

	            return; // exit actions
	        }
	    } else if (leftSide != userOnLeft && (units[index][1] == getChaserRole(leftSide) && (ballCarrier < 0 || !isKeeper(ballCarrier))
	            || 313600 > LibGame.distanceSquared(playerX, playerY, getSlotValue(leftSide, true, units[index][1]), getSlotValue(leftSide, false, units[index][1]))
	            && (ballCarrier < 0 || leftSide != carrierOnLeft))) {

	        // A loose ball is chased directly. With a carrier, half the time the unit closes in on
	        // a point offset by up to randomInt(48) on each axis.
	        if (LibGame.randomInt(ballCarrier < 0 ? 1 : 2) < 1) {
	            int dx = ballCarrier < 0 ? 0 : LibGame.randomInt(48) * (LibGame.randomInt(2) < 1 ? 1 : -1);
	            int dy = ballCarrier < 0 ? 0 : LibGame.randomInt(48) * (LibGame.randomInt(2) < 1 ? 1 : -1);
	            aimAndCount(index, playerX + dx, playerY + dy);
	            return; // exit actions
	        } else {
	            // A tackle is tried on half the remaining ticks once the unit's timer is out and
	            // the ball is within 352 (123904 squared).
	            if (ballCarrier > -1 && units[index][15] < 0 && LibGame.randomInt(2) < 1) {
	                if (123904 > LibGame.distanceSquared(playerX, playerY, units[index][8], units[index][9])) {
	                    aimAndCount(index, playerX, playerY);
	                    startTackle(index);
	                    return; // exit actions
	                }
	            }
	        }
	    } else {
	        int d, f;

	        if (index == forwardRunner) {
	            // forwardRunner and lastDefender hold fixed x = 2920 posts. Their y values depend on the
	            // side.
	            d = 2920;
	            f = leftSide ? 6912 : 1728;
	        } else if (index == lastDefender) {
	            d = 2920;
	            f = leftSide ? 2160 : 6480;
	        } else {
	            d = getSlotValue(leftSide, true, units[index][1]);
	            int g;
	            f = g = getSlotValue(leftSide, false, units[index][1]);
	            // The x spot leans toward the ball only while the ball is within 1460 of the
	            // centre line x 2920.
	            int dist = Math.abs(playerX - 2920);
	            int areaCenter = ballZone == 0 ? 540 : ballZone == 1 || ballZone == 7 ? 1080 : ballZone == 2 || ballZone == 8 ? 3240 : ballZone == 4 || ballZone == 10 ? 5400 :
	                            ballZone == 5 || ballZone == 11 ? 7560 :
	                            8100;

	            int area;
	            int areaDist = playerY - areaCenter;
	            int areaType;

	            if (areaDist < 0) {
	                switch (ballZone) {
	                    case 0:
	                        areaType = 0;
	                        break;
	                    case 1:
	                        areaType = 0;
	                        break;
	                    case 2:
	                        areaType = 1;
	                        break;
	                    case 4:
	                        areaType = 2;
	                        break;
	                    case 5:
	                        areaType = 4;
	                        break;
	                    case 7:
	                        areaType = 0;
	                        break;
	                    case 8:
	                        areaType = 7;
	                        break;
	                    case 10:
	                        areaType = 8;
	                        break;
	                    case 11:
	                        areaType = 10;
	                        break;
	                    default:
	                        areaType = playerX < 4320 ? 5 : 11;
	                        break;
	                }
	            } else {
	                switch (ballZone) {
	                    case 0:
	                        areaType = playerX < 4320 ? 1 : 7;
	                        break;
	                    case 1:
	                        areaType = 2;
	                        break;
	                    case 2:
	                        areaType = 4;
	                        break;
	                    case 4:
	                        areaType = 5;
	                        break;
	                    case 5:
	                        areaType = 6;
	                        break;
	                    case 7:
	                        areaType = 8;
	                        break;
	                    case 8:
	                        areaType = 10;
	                        break;
	                    case 10:
	                        areaType = 11;
	                        break;
	                    default:
	                        areaType = 6;
	                        break;
	                }
	            }

	            int absAreaDist = Math.abs(areaDist);
	            // The y lean is 8/16 within 135 of the zone band centre and down to 1/16 at 945 or
	            // more.
	            int distWeight = absAreaDist < 135 ? 8 : absAreaDist < 270 ? 7 : absAreaDist < 405 ? 6 : absAreaDist < 540 ? 5 : absAreaDist < 675 ? 4 : absAreaDist < 810 ? 3 : absAreaDist < 945 ? 2 : 1;

	            if (dist < 1460) {
	                if (ballZone == 0) {
	                    area = 0;
	                } else if (ballZone == 1) {
	                    area = 7;
	                } else if (ballZone == 2) {
	                    area = 8;
	                } else if (ballZone == 4) {
	                    area = 10;
	                } else if (ballZone == 5) {
	                    area = 11;
	                } else if (ballZone == 7) {
	                    area = 1;
	                } else if (ballZone == 8) {
	                    area = 2;
	                } else if (ballZone == 10) {
	                    area = 4;
	                } else if (ballZone == 11) {
	                    area = 5;
	                } else {
	                    area = 6;
	                }

	                int areaWeight = dist < 182 ? 8 : dist < 365 ? 7 : dist < 546 ? 6 : dist < 730 ? 5 : dist < 910 ? 4 : dist < 1095 ? 3 : dist < 1274 ? 2 : 1;

	                // Blend in sixteenths. With d 2000, an offset of 3000 and areaWeight 4, x
	                // becomes (12 * 2000 + 4 * 3000) >> 4 = 2250.
	                d = ((16 - areaWeight) * d + areaWeight *
	                        computeOffset(leftSide, true, units[index][1], area)) >> 4;
	            }

	            f = ((16 - distWeight) * f + distWeight *
	                    computeOffset(leftSide, false, units[index][1], areaType)) >> 4;

	            // shift the target when the active unit is on this side and behind the slot
	            if (ballCarrier > -1 && carrierOnLeft == leftSide && (carrierOnLeft && g > units[ballCarrier][9] || !carrierOnLeft && g < units[ballCarrier][9])) {
	                f += leftSide ? 1440 : -1440;
	            }

	            f = Math.max(Math.min(f, 6480), 2160); // keep within the field
	        }

	        units[index][16] = d;
	        units[index][17] = f;
	        boolean keeperSupport = false;
	        int ownKeeper = leftSide ? 0 : 5;

	        // When a keeper has the ball, unit id 1 heads for its own keeper's spot, 1600
	        // further up the pitch (100 << 4). That keeper's slot 15 is held at 30.
	        if (ballCarrier > -1 && isKeeper(ballCarrier) && index == findIndexById(leftSide, 1)) {
	            units[ownKeeper][15] = 3 * 10;
	            keeperSupport = true;
	            units[index][16] = units[ownKeeper][8];
	            units[index][17] = units[ownKeeper][9] + ((leftSide ? 1 : -1) * 100 << 4);
	        }

	        // On the computer's side, each of these calls has one chance in five to clear its
	        // keeper's timer, which lets that keeper act sooner.
	        if (userOnLeft != isLeftSide(ownKeeper)) {
	            if (LibGame.randomInt(5) < 1) {
	                units[ownKeeper][15] = -1;
	            }
	        }

	        // Within 160 of its spot the unit stops. The supporting unit also decides whether its
	        // keeper may release the ball.
	        if (25600 > LibGame.distanceSquared(units[index][16], units[index][17], units[index][8], units[index][9])) {
	            if (keeperSupport) {
	                if (LibGame.randomInt(20) < 1) {
	                    // While supporting, there is a small chance to restart match music if it
	                    // has stopped.
	                    if (LibGame.isMusicStopped()) {
	                        playMusic("x" + LibGame.randomInt(2), LibGame.randomInt(3));
	                    }
	                }

	                int opponentKeeper = leftSide ? 5 : 0;
	                int i;

	                // Scans the opponent's four outfield units. If none is past its line (7040 or
	                // 1600), the loop runs out and the timer is cleared; otherwise it is held at
	                // 30.
	                for (i = opponentKeeper + 1; i < opponentKeeper + 5; i++) {
	                    if (leftSide && units[i][9] < 7040 || !leftSide && units[i][9] > 1600) {
	                        break;
	                    }
	                }

	                if (i == opponentKeeper + 5) {
	                    units[ownKeeper][15] = -1;
	                } else {
	                    units[ownKeeper][15] = 3 * 10;
	                }
	            }
	            units[index][11] = 0;
	            units[index][5] = -1;

	            // Once settled, the unit faces the ball if it is within 2560 (6553600 squared),
	            // and otherwise takes the idle facing.
	            if (!hasBall && 6553600 > LibGame.distanceSquared(playerX, playerY, units[index][8], units[index][9])) {
	                aimAt(index, playerX, playerY);
	                return; // exit actions
	            }
	            units[index][4] = leftSide ? 270 : 90;
	            return; // exit actions
	        }

	        // Still travelling: it turns toward its spot and gains speed through aimAndCount.
	        aimAndCount(index, units[index][16], units[index][17]);
	    }
	}





	
	
	
	
	
	
	/**
	 * One tick. On the map scene it animates the traveller; on the pitch, unless paused, it plays
	 * a replay or runs a full match step. The step order is timers, side show, bench recovery and
	 * stars, zone, roles, control, unit movement and AI, kick input, ball flight, pickups, trick
	 * and ball follow, then screen positions.
	 */
	protected final void updateGame() {
		if (interrupted) {
			return;
		}
		if (LibGame.currentScene == 2 && wipeState < 0 && cursor < 0) {
			// Long trips move 64 sixteenths (4 pixels) per tick along dashCurve until the distance
			// travelled reaches dataLen - 128.
			if (dataLen - 128 > 224 && buttonWidth < dataLen - 128) {
				playerX += LibGame.mulSin(dashCurve, 64);
				playerY += LibGame.mulCos(dashCurve, 64);
				buttonWidth += 64;
				return;
			}
			// Afterwards, or after a ten-tick wait on short trips, the traveller slides one screen
			// width left per tick. After 15 widths the pre-match scene 41 starts.
			if (dataLen - 128 > 224 || ++buttonWidth >= 10) {
				playerX -= LibGame.screenWidth << 4;
				if (playerX < -(LibGame.screenWidth << 4) * 15) {
					LibGame.requestScene(41);
					return;
				}
			}
		} else if (LibGame.currentScene == 15 && !matchPaused) {
			// While replaying is set, replayFrame cycles through 0..replayLastFrame and the rest of
			// the update is skipped.
			if (replaying) {
				if (++replayFrame > replayLastFrame) {
					replayFrame = 0;
				}
				return;
			}

			// Short-circuiting means starTimer only counts down while nothing is hovered and an
			// attacker is set. The attacker clears when it reaches -2.
			if (trickType < 0 && starPlayer > -1 && --starTimer < -1) {
				starPlayer = -1;
			}
			// The cooldown stops at -1, the value that allows a new trick search.
			if (--trickCooldown < -1) {
				trickCooldown = -1;
			}
			// sideBallState drives the arc states: 0 is a flight between the two endpoints, 1 rises
			// to sideBallPeak, 2 and 3 fall back to 0, and any other value waits for sideBallWait to
			// start a new one.
			if (sideBallState == 0) {
				sideBallX += LibGame.mulSin(sideBallAngle, sideBallSpeed);
				sideBallY += LibGame.mulCos(sideBallAngle, sideBallSpeed);
				sideBallHeight = LibGame.arcClamped(sideBallTravelled, sideBallLoft, sideBallArcScale);
				sideBallSpeed -= 5;
				sideBallTravelled += sideBallSpeed;
				if (sideBallTravelled > sideBallDistance || sideBallSpeed < 0) {
					// The ball lands at the catching juggler's hands, and the turn passes to the
					// other juggler.
					if (sideBallWithA) {
						sideBallX = jugglerBX + 12;
						sideBallY = jugglerBY + 11;
					} else {
						sideBallX = jugglerAX;
						sideBallY = jugglerAY + 13;
					}
					jugglerAPose = 0;
					jugglerBPose = 0;
					sideBallWithA = !sideBallWithA;
					sideBallHeight = 0;
					sideBallState = -1;
					sideBallWait = LibGame.randomInt(10);
				}
			} else if (sideBallState == 1) {
				sideBallHeight += 4;
				if (sideBallHeight > sideBallPeak) {
					sideBallState = 2;
				}
			} else if (sideBallState == 2) {
				sideBallHeight -= 5;
				if (sideBallHeight < 1) {
					jugglerAPose = 0;
					jugglerBPose = 0;
					sideBallHeight = 0;
					sideBallState = -1;
					sideBallWait = LibGame.randomInt(10);
				}
			} else if (sideBallState == 3) {
				sideBallHeight -= 5;
				if (sideBallHeight < 1) {
					jugglerAPose = 0;
					jugglerBPose = 0;
					sideBallHeight = 0;
					sideBallState = -1;
					sideBallWait = LibGame.randomInt(10);
				}
			} else if (--sideBallWait < 0) {
				// A new act is either a throw to the other juggler (0) or a bounce in place (1).
				sideBallState = LibGame.randomInt(2);
				if (sideBallState == 0) {
					// The loft is random. ratioDistance then scales the arc so it peaks at that
					// loft over the throw length.
					sideBallLoft = 20 + LibGame.randomInt(65);
					sideBallDistance = LibGame.distance(jugglerAX, jugglerAY + 13, jugglerBX + 12, jugglerBY + 11);
					// smallest start speed whose steps, shrinking by 5 each, cover the distance
					int sum = 0;
					int speed = 0;
					while (sum < sideBallDistance) {
						speed++;
						sum = 0;
						for (int step = speed; step > 0; step -= 5) {
							sum += step;
						}
					}
					sideBallSpeed = speed;
					sideBallTravelled = sideBallSpeed;
					sideBallArcScale = LibGame.ratioDistance(sideBallDistance, sideBallLoft);
					if (sideBallWithA) {
						jugglerAPose = 1;
						sideBallAngle = LibGame.angleTo(jugglerAX, jugglerAY + 13, jugglerBX + 12, jugglerBY + 11);
					} else {
						jugglerBPose = 1;
						sideBallAngle = LibGame.angleTo(jugglerBX + 12, jugglerBY + 11, jugglerAX, jugglerAY + 13);
					}
				} else {
					sideBallPeak = 10 + LibGame.randomInt(10);
					if (sideBallWithA) {
						// During a bounce, the holding juggler takes pose 3 or 1 at random.
						jugglerAPose = LibGame.randomInt(2) > 0 ? 3 : 1;
					} else {
						jugglerBPose = LibGame.randomInt(2) > 0 ? 3 : 1;
					}
				}
			}

			// During the intro no recovery or stars happen. lineup[4] and lineup[5] are not mapped
			// to units, so those two players sit out.
			if (units[0][0] != 8) {
				for (int i = 4; i < 6; i++) {
					int id = lineup[i];

					// Bench players regain 12 health per tick, up to 8192, which also clears the
					// injury. From 256 that takes about 662 ticks.
					playerHealth[id] += 12;
					if (playerHealth[id] > 8192) {
						playerHealth[id] = 8192;
						playerInjured[id] = false;
					}
				}
				if (starPlayer < 0) {
					int first = homeSide ? 0 : 5;
					// k is the unit index used for the rating, while k-1 for home or k-6 for away
					// maps both teams onto lineup[0..3].
					for (int k = first + 1; k < first + 5; k++) {
						// The same unit index k selects the rating, since getPlayerRating maps k
						// back through lineup.
						int id = lineup[k - (homeSide ? 1 : 6)];
						int rating = getPlayerRating(3, k);

						units[id][19] += LibGame.randomInt(3);

						// Every actor that qualifies overwrites starPlayer, so the last one in
						// the loop wins. Only actors that qualify have their counter reset.
						if (units[id][19] + rating > 128 && !playerInjured[id]) {
							units[id][19] = 0;
							// The star lasts 250 ticks plus a random part bounded by the rating.
							starTimer = 250 + LibGame.randomInt(rating);
							starPlayer = id;
						}
					}
				}
			}

			// The pitch splits at x=2920 and into y quarters of 2160 over 0..8640. The central
			// strip below 1080 or above 7560 then overrides this to zone 0 or 6.
			ballZone = playerX < 2920 ? playerY < 2160 ? 1 : playerY < 4320 ? 2 : playerY < 6480 ? 4 : 5
					: playerY < 2160 ? 7 : playerY < 4320 ? 8 : playerY < 6480 ? 10 : 11;

			if (playerX > 2190 && playerX < 3650) {
				if (playerY < 1080) {
					ballZone = 0;
				} else if (playerY > 7560) {
					ballZone = 6;
				}
			}
			// For each side, the carrier (when that side holds the ball) or the unit nearest the
			// ball takes the chaser role. It swaps role ids with whichever unit held it.
			for (int i = 0; i < 2; i++) {
				boolean side = i < 1;
				int index = ballCarrier > -1 && isLeftSide(ballCarrier) == side ? ballCarrier : findClosestToBall(side);
				int slot = getChaserRole(side);
				
				if (!isKeeper(index) && units[index][1] != slot) {
					int index2 = findIndexById(side, slot);
					
					units[index2][1] = units[index][1];
					units[index][1] = slot;

					// A carrier that changes role also takes user control when it is on the user's
					// side.
					if (index == ballCarrier) {
						switchControl(index);
					}
				}
			}
			// With a carrier that the user does not control, control jumps to the user's outfield
			// unit nearest the ball, unless the controlled unit is already one of the two nearest.
			if (ballCarrier > -1 && ballCarrier != controlledIndex) {
				int index = isLeftSide(controlledIndex) ? 0 : 5;
				int minDist2[] = new int[4];
				int minIndex2[] = new int[4];

				for (int i2 = 0, i = index + 1; i < index + 5; i++, i2++) {
					minIndex2[i2] = i;
					minDist2[i2] = LibGame.distanceSquared(playerX, playerY, units[i][8], units[i][9]);
				}
				// sort the four teammates by distance, restarting after every swap
				for (int i = 0; i < 3; i++) {
					if (minDist2[i] > minDist2[i + 1]) {
						int temp = minDist2[i];
						minDist2[i] = minDist2[i + 1];
						minDist2[i + 1] = temp;
						int temp2 = minIndex2[i];
						minIndex2[i] = minIndex2[i + 1];
						minIndex2[i + 1] = temp2;
						i = -1;
					}
				}
									
				if (controlledIndex != minIndex2[0] && controlledIndex != minIndex2[1]) {
					switchControl(minIndex2[0]);
				}
			}

			boolean controllerSide = isLeftSide(controlledIndex);
			boolean side2 = isLeftSide(ballCarrier);
			// index2 is the carrier side's idle unit nearest the goal it attacks, and index3 is
			// the other side's idle unit nearest its own goal. moveUnit sends them to fixed posts.
			int index2 = ballCarrier >= 0 && !isKeeper(ballCarrier) ? findNearestIdle(side2, !side2) : -1;
			int index3 = ballCarrier >= 0 && !isKeeper(ballCarrier) ? findNearestIdle(!side2, !side2) : -1;

			for (int i = 0; i < 10; i++) {
				// Units in a running trick are placed by updateTrick and skip this tick's
				// movement.
				if (trickType > -1) {
					if (i == trickPerformer || i == trickTarget) {
						continue;
					}
				}
				
				boolean side = isLeftSide(i);
				boolean freeze = isKeeper(i);
				boolean selected = i == ballCarrier;
				int team = side ? 0 : 1;

				// Column 15 is a per-unit timer. A knocked-down unit, state 7, gets up when it
				// runs out.
				if (--units[i][15] < 0) {
					if (units[i][0] == 7) {
						units[i][0] = 0;
					}
					units[i][15] = -1;
				}
				// After a goal: the scorer's side gathers round the scorer, the scorer walks to
				// its goal centre, and the rest wait facing the kickoff.
				if (scoringSide > -1) {
					ballCarrier = -1;
					int goalY = side ? 960 : 7680;
					boolean attacking = scoringSide < 1 && side || scoringSide > 0 && !side;

					if (dragAmount == 0 && attacking && (i != goalScorer
							&& 204800 < LibGame.distanceSquared(units[i][8], units[i][9], units[goalScorer][8], units[goalScorer][9])
							|| i == goalScorer && 25600 < LibGame.distanceSquared(2920, goalY, units[i][8], units[i][9]))) {
						if (i == goalScorer) {
							aimAndCount(i, 2920, goalY);
						} else {
							int offset = (LibGame.randomInt(2) < 1 ? 1 : -1) * (LibGame.randomInt(20) << 4);
							aimAndCount(i, units[goalScorer][8] + offset, units[goalScorer][9]);
						}
					} else {
						flagGrid[i][1] = true;
						if (!attacking && !freeze) {
							units[i][4] = side ? 90 : 270;
						}
						if (i == goalScorer) {
							units[goalScorer][11] = 0;
							// kickoffCountdown only falls on the goalScorer's iteration. Returning
							// after setupKickoff skips the rest of the frame.
							if (--kickoffCountdown < 0) {
								setupKickoff(scoringSide == 1);
								return;
							}
						}
					}
				} else if (ballCarrier > -1 && isKeeper(ballCarrier) && animFrame2 != 12 && side != side2) {
					for (int k = 0; k < 4; k++) {
						opponentInjured[k] = false;
					}
					if (hasSubstitution()) {
						LibGame.requestScene(58);
						int attacker = starPlayer;
						for (int k = 0; k < 6; k++) {
							if (attacker == lineup[k]) {
								// The star follows the player to the new slot, so it stays on the
								// same lineup value.
								starPlayer = pendingLineup[k];
							}
							lineup[k] = pendingLineup[k];
						}
						return; 
					}
					units[i][0] = 0;
					flagGrid[i][1] = true;
					units[i][10] = 0;
					units[i][11] = 1;
					units[i][5] = -1;
					if (!side && units[i][9] < 7200 || side && units[i][9] > 1440) {
						units[i][4] = side ? 90 : 270;
						advance(i, 240, units[i][4]);
						units[i][9] = LibGame.clamp(units[i][9], 0, 8640);
						units[i][13] += baseSpeed;
						// baseSpeed must be non-zero here, because it is the modulus.
						units[i][13] %= baseSpeed << 3;
						continue;
					}
					units[i][11] = 0;
					units[i][4] = side ? 270 : 90;
					continue;
				}
				// A diving keeper moves along its dive heading with a height arc, slowing by
				// diveDecel per tick. It lands once its speed turns negative and is then held for
				// 10 ticks.
				if (divingKeeper == i) {
					units[i][8] += LibGame.mulSin(diveAngle, diveSpeed);
					units[i][9] += LibGame.mulCos(diveAngle, diveSpeed);
					units[i][10] = LibGame.arcHeight(diveTravelled, 35, diveArcScale);

					diveSpeed -= diveDecel;
					diveTravelled += diveSpeed;

					if (diveSpeed < 0) {
						units[i][10] = 0;
						divingKeeper = -1;
						units[i][15] = 10;
						units[i][0] = 0;
						flagGrid[i][1] = false;
					}
				} else {
					// Only jump states 3 and 4 keep a height; every other state stands on the
					// ground.
					if (units[i][0] != 3 && units[i][0] != 4) {
						units[i][10] = 0;
					}
					switch (units[i][0]) {
					// Knocked-back units advance their animation and, through the fall-through,
					// lose speed faster than tackling ones.
					case 6:
						units[i][13] += 112;
						// fall through
					case 2:
						units[i][11] -= 16;
						// fall through
					default:
						// Busy units slow by 16 per tick until stopped. A tackling carrier then
						// gets its top speed back.
						if (flagGrid[i][1]) {
							units[i][11] -= 16;
							if (units[i][11] < 1) {
								if (units[i][0] == 2 && ballCarrier == i) {
									units[i][11] = units[i][12];
								} else {
									units[i][11] = 0;
								}
								flagGrid[i][1] = false;
								if (units[i][0] != 1) {
									units[i][0] = 0;
								}
							} else {
								units[i][13] += 112;
							}
						} else if (units[i][0] == 0) {
							// An idle moving unit speeds up by 32 per tick up to its top speed in
							// column 12, then updateTurn continues any turn.
							if (units[i][11] > 0) {
								units[i][11] += 32;
								if (units[i][11] > units[i][12]) {
									units[i][11] = units[i][12];
								}
								units[i][13] += 112;
							}
							updateTurn(i);
						}
						// 896 is eight poses of 112, the full walking cycle.
						units[i][13] %= 896;
						break;
					// Rising jump: up 2 per tick. Above height 3, or at once for the carrier, it
					// switches to falling and, outside a goal, heads the ball with command 10.
					case 3:
						units[i][11] = 0;
						units[i][10] += 2;
						units[i][11] = 0;
						advance(i, 32, units[i][4]);
						if (units[i][10] <= 3 && ballCarrier != i) {
							break;
						}
						units[i][0] = 4;
						if (scoringSide < 0) {
							ballCarrier = i;
							kickBall(10);
						}
						break;
					// Falling jump: down 2 per tick. On landing the unit gets speed 48 and the
					// busy flag.
					case 4:
						units[i][11] = 0;
						units[i][10] -= 2;
						units[i][11] = 0;
						advance(i, 16, units[i][4]);
						if (units[i][10] < 1) {
							units[i][10] = 0;
							units[i][11] = 48;
							flagGrid[i][1] = true;
						}
						break;
					// Header run, set for a pass receiver. It runs at the flying ball; within 528
					// (278784 squared) a high ball, above 19, starts a jump and a low one is taken
					// with command 11.
					case 5:
						units[i][11] = 0;
						if (dragAmount == 0) {
							units[i][0] = 0;
							break;
						}
						if (278784 > LibGame.distanceSquared(playerX, playerY, units[i][8], units[i][9])) {
							if (barValue > 19) {
								units[i][0] = 3;
								break;
							}
							ballCarrier = i;
							kickBall(11);
							break;
						}
						advance(i, 64, units[i][4]);
						units[i][13] += baseSpeed;
						break;
					// Stage -1 pans the camera while the right side walks, and passes to role 1
					// once unit 6 passes y 3456. Stage 0 lasts until unit 6 passes y 4000. Stage 1
					// walks everyone along angle 0 until unit 6 passes x 365. Stage 2 walks along
					// the set angles until the camera passes x -277. Stage 3 kicks off.
					case 8:
						// scripted sequence, stepped by wipeState
						if (wipeState < 0) {
							if (i < 1) {
								LibGame.cameraX -= 2;
								LibGame.cameraY++;
								if (units[6][9] > 3120) {
									for (int k = 0; k < 5; k++) {
										units[k][4] = 90;
									}
								}
							}
							if (!side) {
								units[i][4] = 270;
								units[i][11] = 1;
								advance(i, 64, units[i][4]);
								units[i][13] += 112;
								units[i][13] %= 896;
							}
							if (units[6][9] > 3456) {
								wipeState++;
								passReceiver = 1;
								kickBall(4);
								units[6][0] = 8;
								flagGrid[6][1] = false;
								lastKicker = -1;
							}
							continue;
						}
						if (wipeState < 1) {
							if (i < 1) {
								LibGame.cameraX -= 2;
								LibGame.cameraY++;
								if (units[6][9] > 3120) {
									for (int k = 0; k < 5; k++) {
										units[k][4] = 90;
									}
								}
							}
							if (!side) {
								units[i][4] = 270;
								units[i][11] = 1;
								advance(i, 64, units[i][4]);
								units[i][13] += 112;
								units[i][13] %= 896;
							} else if (LibGame.cameraX < -320) {
								units[i][4] = 0;
								units[i][11] = 1;
								advance(i, 96, units[i][4]);
								units[i][13] += 112;
								units[i][13] %= 896;
							}
							if (units[6][9] > 4000) {
								wipeState++;
							}
							continue;
						}
						if (wipeState < 2) {
							// Across two ticks cameraX rises by 3 and cameraY falls by 1. The
							// pre-increment inside the test makes the step uneven, 2 then 1.
							if (i < 1 && lastOffsetX != LibGame.cameraX++) {
								lastOffsetX = ++LibGame.cameraX;
								LibGame.cameraY--;
							}
							units[i][4] = 0;
							units[i][11] = 1;
							advance(i, 80, units[i][4]);
							units[i][13] += 112;
							units[i][13] %= 896;
							if (units[6][8] > 365) {
								wipeState++;
								for (int k = 0; k < 10; k++) {
									int angle;
									if (k == 0) {
										angle = 10;
									} else if (k == 1) {
										angle = 0;
									} else if (k == 2) {
										angle = 25;
									} else if (k == 3) {
										angle = 35;
									} else if (k == 4) {
										angle = 45;
									} else if (k == 5) {
										angle = 270;
									} else if (k == 6) {
										angle = 295;
									} else if (k == 7) {
										angle = 310;
									} else if (k == 8) {
										angle = 350;
									} else {
										angle = 330;
									}
									// Each unit gets its own walking direction for the next stage,
									// kept in column 5.
									snapFacing(k, angle);
									units[k][5] = angle;
								}
							}
							continue;
						}
						if (wipeState < 3) {
							if (i < 1 && lastOffsetX != LibGame.cameraX++) {
								lastOffsetX = ++LibGame.cameraX;
								LibGame.cameraY--;
							}
							int walkSpeed = (side ? 7 : 4) << 4;
							units[i][11] = 1;
							advance(i, walkSpeed, units[i][5]);
							units[i][13] += 112;
							units[i][13] %= 896;
							if (LibGame.cameraX > -277) {
								wipeState++;
							}
							continue;
						}
						// Unit 9 is last in the loop, so the restart happens after every other
						// unit has run. matchPaused then keeps this branch from running again.
						if (i == 9) {
							setupKickoff(true);
							matchPaused = true;
						}
						continue;
					}
					int speed = units[i][11];
					if (speed > 0) {
						// The base step is 44 for an injured opponent or player and 64 otherwise,
						// and keepers always use 64. The index expressions expect units 1..4 or
						// 6..9.
						int step = speed + ((isKeeper(i) ? false
								: controllerSide != side ? opponentInjured[i - 1 - (homeSide ? 5 : 0)] : playerInjured[lineup[i - 1 - (homeSide ? 0 : 5)]]) ? 44
								: 64);
						// The carrier runs 48 slower, keepers 32 faster, and the goal scorer 8
						// faster during the celebration.
						if (selected) {
							step -= 48;
						} else if (freeze) {
							step += 32;
						} else if (i == goalScorer && scoringSide > -1) {
							step += 8;
						}
						// A knocked-back unit moves along its push direction in column 5 rather
						// than its facing.
						advance(i, step, units[i][0] == 6 ? units[i][5] : units[i][4]);
						if (!freeze) {
							// push away nearby units
							for (int other = 1; other < 10; other++) {
								if ((trickType < 0 || other != trickPerformer && other != trickTarget) && other != i && !isKeeper(other)
										&& 25600 > LibGame.distanceSquared(units[i][8], units[i][9] - 152, units[other][8], units[other][9] - 152)) {
									// Nearby units are pushed at the mover's facing plus 45
									// degrees. A tackler may also knock down an opposing
									// non-carrier it bumps.
									int pushAngle = (units[i][4] + 45) % 360;
									if (units[i][0] == 2 && other != ballCarrier && isLeftSide(i) != isLeftSide(other)) {
										tryKnockDown(other, 10);
									}
									int push = 32 + LibGame.randomInt(16);
									units[other][8] += LibGame.mulSin(pushAngle, push);
									units[other][9] += LibGame.mulCos(pushAngle, push);
									units[other][13] += 112;
								}
							}
						}
						// A computer chaser that reaches an edge (x past 182..5642, y past
						// 270..8370) is turned back diagonally toward the pitch.
						if (i != controlledIndex && units[i][1] == getChaserRole(side) && units[i][0] == 0) {
							int heading = -1;
							if (units[i][8] > 5642) {
								heading = side ? 225 : 135;
							} else if (units[i][8] < 182) {
								heading = side ? 315 : 45;
							} else if (units[i][9] > 8370) {
								heading = units[i][8] - 2920 < 0 ? side ? 45 : 135 : side ? 135 : 45;
							} else if (units[i][9] < 270) {
								heading = units[i][8] - 2920 < 0 ? side ? 225 : 315 : side ? 315 : 225;
							}
							if (heading > -1) {
								units[i][5] = -1;
								units[i][4] = heading;
							}
						} else {
							int x = units[i][8];
							int y = units[i][9];
							int minX = 136;
							int maxX = 5704;
							int minY = 136;
							int maxY = 8640;
							// Units may stand slightly past the end lines only inside the goal
							// mouth, x 2360..3480.
							if ((y < 136 || y > 8640) && x > 2360 && x < 3480) {
								minX = 2496;
								maxX = 3344;
								minY = -184;
								maxY = 8824;
							}
							units[i][8] = LibGame.clamp(x, minX, maxX);
							units[i][9] = LibGame.clamp(y, minY, maxY);
							// A unit stopped by an edge drops to idle, and the goal check runs
							// again.
							if (units[i][8] != x || units[i][9] != y) {
								units[i][0] = 0;
								checkGoal();
							}
						}
					}
					// AI runs for idle, non-busy units other than the last kicker while no goal is
					// pending. It also runs for the user's unit while any keeper holds the ball.
					if ((i != controlledIndex || ballCarrier > -1 && isKeeper(ballCarrier)) && scoringSide < 0 && i != lastKicker
							&& units[i][0] == 0 && !flagGrid[i][1]) {
						moveUnit(i, team, side, freeze, selected, controllerSide, side2, index2, index3);
					}
				}
			}
			// dragAmount 2 fires at once, while other values above 1 wait 300 ms after kickPressTime.
			// Values other than 2..5 reuse the previous animFrame2.
			if (dragAmount == 2 || dragAmount != 0 && dragAmount != 1 && System.currentTimeMillis() - kickPressTime > 300L) {
				// A held press, 2 or 3 after 300 ms, shoots with command 3. A quick release, 4,
				// passes with command 0 once 300 ms have passed without a second press. A double
				// press, 5, lobs with command 1.
				if (dragAmount != 3 && dragAmount != 2) {
					if (dragAmount == 4) {
						animFrame2 = 0;
					} else if (dragAmount == 5) {
						animFrame2 = 1;
					}
				} else {
					animFrame2 = 3;
				}
				kickBall(animFrame2);
			}
			if (dragAmount == 1) {
				int prevX, prevY, minX, maxX, minY, maxY;

				// The ball advances ballSpeed along angleSector. barValue follows the arc over the
				// distance covered, and the speed drops by ballDecel.
				playerX += LibGame.mulSin(angleSector, ballSpeed);
				playerY += LibGame.mulCos(angleSector, ballSpeed);

				barValue = dashCurve > -1 ? LibGame.arcHeight(buttonWidth, dashCurve, kickArcScale) : 0;
				ballSpeed -= ballDecel;
				buttonWidth += ballSpeed;

				// These are captured after the move but before checkGoal and the clamp, so any
				// difference means the position was pushed back.
				prevX = playerX;
				prevY = playerY;

				checkGoal();

				// In play the ball stays inside the pitch. After a goal it may travel into the
				// goal box, x 2416..3368.
				if (scoringSide < 0) {
					minX = 56;
					maxX = 5784;
					minY = 56;
					maxY = 8584;
				} else {
					minX = 2416;
					maxX = 3368;
					minY = -264;
					maxY = 8904;
				}

				if (units[0][0] != 8) {
					playerX = LibGame.clamp(playerX, minX, maxX);
					playerY = LibGame.clamp(playerY, minY, maxY);
				}
				if ((playerX != prevX || playerY != prevY) && (scoringSide < 0 || ballSpeed > 150)) {
					// A clamped ball reflects: hitting a side edge turns angle a into 180 - a or
					// 540 - a, and hitting an end turns it into 360 - a. For example, 30 becomes
					// 330 off an end.
					angleSector = (playerX != prevX && playerX < prevX ? angleSector < 91 ? 180 - angleSector : 540 - angleSector
							: playerX != prevX && playerX > prevX ? 540 - angleSector : 360 - angleSector) % 360;
					if (scoringSide < 0) {
						// In play, the edge hit becomes rebound command 5, 6, 7 or 8, which
						// rebuilds the remaining distance.
						kickBall(playerX != prevX && playerX < prevX ? 7
								: playerX != prevX && playerX > prevX ? 8 : playerY != prevY && playerY < prevY ? 6 : 5);
					} else {
						// After a goal, a fast ball bouncing in the goal loses most of its run and
						// half its slowing.
						dataLen >>= 3;
						ballDecel >>= 1;
					}
				}
				
				// The dash ends once the distance travelled reaches dataLen-kickOvershoot or the
				// next decay would make the speed negative.
				if (buttonWidth >= dataLen - kickOvershoot || ballSpeed - ballDecel < 0) {
					// Control goes to the user's unit nearest the ball. A ball still loose, and
					// not already a roll, continues as command 9; otherwise the kick state resets.
					switchControl(findClosestToBall(controllerSide));
					
					if (ballCarrier < 0 && animFrame2 != 2) {
						kickBall(9);
					} else {
						resetKick();
					}
				}
			}				
			if (scoringSide < 0 && trickType < 0) {
				int min = -1;
				boolean noCarrier = ballCarrier < 0;
				boolean carrierNotKeeper = !isKeeper(ballCarrier);
									
				// Pickups are checked while the ball is loose, or while a carrier that is not
				// tackling holds it, so a challenger can steal it.
				if (noCarrier || carrierNotKeeper && units[ballCarrier][0] != 2) {
					// Candidates 1..9 are units (5 excluded, as it is covered by 12), 10 is
					// passReceiver, 11 is unit 0 and 12 is unit 5. min ends as the last candidate
					// within range, not the nearest.
					for (int i = 1; i < 13; i++) {
						if (!isKeeper(i) && barValue > 19) {
							continue;
						}

						int id = i;
						// 57646 is the squared pickup reach, about 240. A tackling unit adds its
						// tackle rating to it.
						int distance = 57646;

						if (i < 10) {
							// Units of the carrier's own side, units still in their lockout, and
							// unit 5 are skipped here.
							if (!noCarrier && side2 == isLeftSide(i) || units[id][15] > -1 || id == 5) {
								continue;
							}
							distance += units[id][0] != 2 ? 0 : getPlayerRating(2, id);
						} else if (i < 11) {
							if (passReceiver < 0) {
								continue;
							}
							id = passReceiver;
						} else {
							id = i < 12 ? 0 : 5;
						}

						// The target point sits 152 above the unit's feet. The kicker and the
						// carrier cannot pick up.
						if (id != lastKicker && id != ballCarrier
								&& distance > LibGame.distanceSquared(playerX, playerY, units[id][8], units[id][9] - 152)) {
							min = id;
						}
					}
				}
				
				if (min > -1) {
					// A fast ball, speed 220 or more, that reaches an opponent of the kicker is
					// deflected instead. The unit may be knocked down; a keeper sends the ball
					// toward the far goal, and others bounce it back or 45 degrees aside, with
					// command 12.
					if (dragAmount != 0 && ballSpeed >= 220 && lastKicker >= 0 && isLeftSide(min) != isLeftSide(lastKicker)) {
						int tempAngle;

						tryKnockDown(min, 60);
						tempAngle = isKeeper(min) ? angleSector : LibGame.oppositeAngle(angleSector);
						aimAngle = isKeeper(min) ? LibGame.angleTo(playerX, playerY, 2920, isLeftSide(min) ? 8640 : 0)
								: LibGame.randomInt(3) < 1 ? tempAngle
								: LibGame.randomInt(2) < 1 ? (angleSector + 45) % 360 : (angleSector + 315) % 360;
						ballCarrier = min;
						playerX = units[min][8];
						playerY = units[min][9];
						kickBall(12);
						if (min != divingKeeper) {
							startKnockback(min, tempAngle);
						}
					} else {
						// A normal pickup: control moves over on the user's side, the new carrier
						// goes to full speed, and it turns toward the goal it attacks.
						switchControl(min);
						
						if (units[min][0] != 2) {
							if (units[min][11] < units[min][12]) {
								units[min][11] = units[min][12];
							}
							if (controlledIndex != min) {
								startTurn(min, isLeftSide(min) ? 270 : 90);
							} else if (units[min][5] == -1) {
								units[min][4] = isLeftSide(min) ? 270 : 90;
							}
						}
						// A knocked-back unit that gets the ball recovers at once.
						if (units[min][0] == 6) {
							units[min][0] = 0;
							flagGrid[min][1] = false;
						}
						// Taking the ball from a carrier may knock it down if the taker was
						// tackling. Unless the carrier is already down, it is pushed away along
						// the average of the two facings.
						if (!noCarrier) {																
							if (units[min][0] == 2) {
								tryKnockDown(ballCarrier, 10);
							}
							if (units[ballCarrier][0] != 7) {
								startKnockback(ballCarrier, LibGame.oppositeAngle(units[ballCarrier][4] + units[min][4] >> 1));
							}

							cancelTrick();
						}
						ballCarrier = min;
						if (dragAmount != 0) {
							resetKick();
						}
						// The pickup lockout lasts 15 frames for keepers and 10 for others.
						units[min][15] = isKeeper(min) ? 15 : 10;
						// A keeper catching the ball mid-dive has the rest of its dive shortened.
						if (min == divingKeeper) {
							diveDistance >>= 1;
							diveDecel <<= 1;								
						}							
					}					
				}				
			}				
			updateTrick();
			if (ballCarrier > -1) {
				int speed;

				// The ball sits at a fixed offset in front of the carrier, chosen by its facing
				// through reverseRotate.
				playerX = units[ballCarrier][8] + ballOffsetX(LibGame.reverseRotate(units[ballCarrier][4]));
				playerY = units[ballCarrier][9] + ballOffsetY(LibGame.reverseRotate(units[ballCarrier][4]));

				// At full speed the ball jitters forward by up to 32 to show dribbling.
				if ((speed = LibGame.randomInt(3) << 4) > 0 && units[ballCarrier][11] == units[ballCarrier][12]) {
					playerX += LibGame.mulSin(LibGame.reverseRotate(units[ballCarrier][4]), speed);
					playerY += LibGame.mulCos(LibGame.reverseRotate(units[ballCarrier][4]), speed);
				}

				if (dragAmount == 0) {
					// shotAimX sweeps 160 per frame and reverses only after leaving
					// 2360..3480, so it can overshoot by up to 160.
					shotAimX += (shotAimRising ? 10 : -10) << 4;

					if (shotAimX < 2360 || shotAimX > 3480) {
						shotAimRising = !shotAimRising;
					}
				}					
			}
			updateScreenPositions();
		}
	}


//Constants



//Variables


//Custom Methods

	/**
	 * Step the first team choice forward or backward through the eight teams.
	 *
	 * @param   key  Direction key.
	 */
	protected static final void cycleFirstTeam(int key) {
		// The loop finds the current team and steps it once, wrapping 7 to 0 and 0 to 7. A value
		// outside 0..7 is left unchanged.
		int team = matchTeams[0];
		if (key == LibGame.keyUp || key == LibGame.keyRight) {
			for (int i = 0; i < 8; i++) {
				if (team == i) {
					team = i < 7 ? i + 1 : 0;
					break;
				}
			}
		}
		else if (key == LibGame.keyDown || key == LibGame.keyLeft) {
			for (int i = 0; i < 8; i++) {
				if (team == i) {
					team = i > 0 ? i - 1 : 7;
					break;
				}
			}
		}
		// Outside the challenge, scene 30, the opponent is 1, or 0 when team 0 is chosen. In the
		// challenge it is 7, or 6 for team 7: the highest-numbered other team.
		setMatchup(team, LibGame.currentScene != 30 ? team == 0 ? 1 : 0 : team != 7 ? 7 : 6);
	} //cycleFirstTeam()

	/**
	 * Step the second team choice, skipping the team already chosen first.
	 *
	 * @param   key  Direction key.
	 */
	protected static final void cycleSecondTeam(int key) {
		int team = matchTeams[1];
		if (key == LibGame.keyUp || key == LibGame.keyRight) {
			for (int i = 0; i < 8; i++) {
				if (team == i) {
					// The first team is skipped. For example, stepping up from 7 with first team 0
					// gives 0, which is taken, so the result is 1.
					if ((team = i < 7 ? i + 1 : 0) == matchTeams[0]) {
						team = ++team < 8 ? team : 0;
					}
					break;
				}
			}
		}
		else if (key == LibGame.keyDown || key == LibGame.keyLeft) {
			for (int i = 0; i < 8; i++) {
				if (team == i) {
					if ((team = i > 0 ? i - 1 : 7) == matchTeams[0]) {
						team = --team > -1 ? team : 7;
					}
					break;
				}
			}
		}
		setMatchup(matchTeams[0], team);
	} //cycleSecondTeam()

	/**
	 * Handle a key being pressed or released in any scene.
	 *
	 * @param   pressed  Whether the key went down.
	 * @param   key      Key code.
	 */
	protected final void handleKey(boolean pressed, int key) {
		//Key sequence on the pitch that sets the score
		if (LibGame.currentScene == 15 && pressed) {
			// cursor counts the keys 1, 5, 9, 3 and 5 pressed in order. A following 7 gives the
			// user's side 3 goals and the other none, and ends the match via scene 44.
			if (cursor == 5 && key == LibGame.key7) {
				scores[0] = 0;
				scores[1] = 0;
				scores[homeSide ? 0 : 1] = 3;
				LibGame.requestScene(44);
			}
			else if (cursor == 0 && key == LibGame.key1 || cursor == 1 && key == LibGame.key5 || cursor == 2 && key == LibGame.key9
					|| cursor == 3 && key == LibGame.key3 || cursor == 4 && key == LibGame.key5) {
				cursor++;
			}
			else {
				cursor = 0;
			}
		}
		//Number keys 2, 8, 4 and 6 act as direction keys
		if (key == LibGame.key2) key = LibGame.keyUp;
		else if (key == LibGame.key8) key = LibGame.keyDown;
		else if (key == LibGame.key4) key = LibGame.keyLeft;
		else if (key == LibGame.key6) key = LibGame.keyRight;
		if (interrupted) {
			// While interrupted is set, no scene handler sees a key. A press of key 21 clears it
			// anywhere, and any press does so on the pitch. On the pitch the press also clears
			// matchPaused and is consumed.
			if (pressed && (key == 21 || LibGame.currentScene == 15)) {
				interrupted = false;
				if (LibGame.currentScene == 48) playMusic("m", -1);
				if (LibGame.currentScene == 15) {
					matchPaused = false;
					return;
				}
			}
		}
		else if (LibGame.currentScene == 1) {
			if (pressed) {
				// The title advances to the main menu on any key press.
				LibGame.requestScene(48);
				return;
			}
		}
		else if (LibGame.currentScene == 15) {
			if (!matchPaused) {
				// During play, presses and releases go to the match handlers.
				if (pressed) {
					gameKeyPressed(key);
					return;
				}
				gameKeyReleased(key);
				return;
			}
			if (pressed) {
				// A paused kickoff, zone 3 or 9, is taken by the first press as a pass at 180 or 0
				// degrees.
				if (ballZone == 3) {
					aimAngle = 180;
					kickBall(0);
				}
				else if (ballZone == 9) {
					aimAngle = 0;
					kickBall(0);
				}
				matchPaused = false;
				return;
			}
		}
		else if (pressed && wipeState < 0 && panelSize > Math.max(LibGame.screenWidth, LibGame.screenHeight - 55)) {
			highlightPulse = 0;
			highlightGrowing = true;
			if (LibGame.currentScene == 99 && key == 22) {
				LibGame.requestScene(48);
				return;
			}
			// menuIndex must stay in 0..47. A step past either end is clamped and consumed. A step
			// inside the range falls through to the switch, which has no case for scene 99.
			if (LibGame.currentScene == 99 && ((LibGame.isActionKey(key) || key == LibGame.keyRight || key == LibGame.keyDown) && ++menuIndex > 47
					|| (key == LibGame.keyLeft || key == LibGame.keyUp) && --menuIndex < 0)) {
				menuIndex = Math.max(0, Math.min(47, menuIndex));
				return;
			}
			// Up and down in scenes 8, 9, 10 and 33 bypass the switch and use the generic cursor
			// movement at the end, bounded by itemCount.
			if (key != LibGame.keyUp && key != LibGame.keyDown
					|| LibGame.currentScene != 8 && LibGame.currentScene != 9 && LibGame.currentScene != 33 && LibGame.currentScene != 10) {
				switch (LibGame.currentScene) {
				case 2:
					if (key == 22) {
						LibGame.requestScene(gameMode == 28 ? 32 : gameMode == 29 ? 33 : 48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						// The first action press starts the traveller animation; the next one
						// skips to pre-match, scene 41.
						if (cursor > -1) {
							cursor = -1;
							return;
						}
						matchPaused = false;
						LibGame.requestScene(41);
						return;
					}
					break;
				case 6:
					if (key == LibGame.keyUp && --cursor < 0) {
						cursor = 0;
						return;
					}
					if (key == LibGame.keyDown && ++cursor > 2) {
						cursor = 2;
						return;
					}
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						// Rows 0, 1 and 2 lead to the pitch, Your Team and the main menu.
						LibGame.requestScene(cursor == 0 ? 15 : cursor == 1 ? 36 : 48);
						return;
					}
					break;
				case 8:
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						// Any cursor value other than currentGameRow and loadChallengeRow loads the
						// second save.
						if (cursor == currentGameRow) {
							LibGame.requestScene(15);
							return;
						}
						int nextScene = 77;
						if (cursor == loadChallengeRow) {
							//Load from first save
							loadRecord(1);
							setMatchup(userTeam, dayIndex);
						}
						else {
							//Load from second save
							loadRecord(2);
							loadRecord(3);
							nextScene = 80;
						}
						LibGame.requestScene(nextScene);
						return;
					}
					break;
				case 9:
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					// Row 0 starts a friendly with teams 0 and 1. Rows 1 and 2 first check their
					// record and ask to delete an existing game, scenes 61 and 64, or start a new
					// one.
					if (LibGame.isActionKey(key)) {
						matchPaused = false;
						int nextScene = 28;
						int firstTeam = 0;
						int secondTeam = 1;
						if (cursor == 1) {
							//First file
							final int savedTeam = userTeam;
							final int savedDay = dayIndex;
							loadRecord(1);
							//A saved game exists
							if (userTeam > -1) {
								// userTeam above -1 after loading means the file holds a game in
								// progress.
								nextScene = 61;
								userTeam = savedTeam;
								dayIndex = savedDay;
							}
							else {
								// A new challenge opens on team select, scene 30, facing team 7 on
								// day 7.
								secondTeam = 7;
								nextScene = 30;
								dayIndex = 7;
							}
						}
						else if (cursor == 2) {
							//Second file
							final int savedTeam = userTeam;
							final int savedDay = dayIndex;
							loadRecord(2);
							//A saved game exists
							if (userTeam > -1) {
								nextScene = 64;
								userTeam = savedTeam;
								dayIndex = savedDay;
							}
							else {
								nextScene = 29;
								userTeam = 0;
								clearTables();
								dayIndex = 1;
							}
						}
						setMatchup(firstTeam, secondTeam);
						LibGame.requestScene(nextScene);
						return;
					}
					break;
				case 10:
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					// Action, left and right all toggle the selected setting.
					if (!LibGame.isActionKey(key) && key != LibGame.keyRight && key != LibGame.keyLeft) break;
					if (cursor == 0) {
						LibGame.soundEnabled = !LibGame.soundEnabled;
						if (LibGame.soundEnabled) {
							playMusic("m", -1);
							return;
						}
						LibGame.stopMusic();
						return;
					}
					injuriesEnabled = !injuriesEnabled;
					return;
				case 11:
					// These values restart the preview animation for the newly selected player.
					playerX = 0;
					animFrame2 = 20;
					if (key == LibGame.keyUp) {
						if (--cursor < 0) cursor = 0;
						// altCard changes only in the top three rows going up, with a floor of 1. Rows
						// past 4 going down set it to 2.
						if (cursor < 3 && --altCard < 1) {
							altCard = 1;
							return;
						}
						break;
					}
					if (key == LibGame.keyDown) {
						if (++cursor > 6) cursor = 6;
						if (cursor > 4) {
							altCard = 2;
							return;
						}
						break;
					}
					if (key == 22) {
						// Back during a paused match with a changed lineup shows the time-out
						// notice, scene 55, first.
						LibGame.requestScene(matchPaused && hasSubstitution() ? 55 : yourTeamReturnScene);
						return;
					}
					if (key != LibGame.keyRight && key != LibGame.keyLeft && !LibGame.isActionKey(key)) break;
					if (cursor > 0) {
						// Swap the entry being moved (menuIndex) with the chosen row. Row n is index
						// n - 1.
						int swap = lineup[menuIndex];
						lineup[menuIndex] = lineup[cursor - 1];
						lineup[cursor - 1] = swap;
						menuIndex = cursor;
						LibGame.requestScene(36);
						return;
					}
					// Row 0 cycles the formation style 0, 1, 2 in either direction.
					if (key == LibGame.keyLeft) {
						if (--teamStyles[homeSide ? 0 : 1] < 0) {
							teamStyles[homeSide ? 0 : 1] = 2;
							return;
						}
						break;
					}
					if (++teamStyles[homeSide ? 0 : 1] > 2) {
						teamStyles[homeSide ? 0 : 1] = 0;
						return;
					}
					break;
				case 14:
				case 67:
				case 71:
					if (key != 22 && !LibGame.isActionKey(key)) break;
					LibGame.requestScene(48);
					return;
				case 22:
					if (key == 21) {
						shutdown();
						return;
					}
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					break;
				case 28:
					if (LibGame.isArrowKey(key)) {
						// The arrow key and the scene to return to are stored, and the change is
						// made in transient scene 12.
						menuIndex = key;
						altCard = LibGame.currentScene;
						LibGame.requestScene(12);
						return;
					}
					if (key == 22) {
						LibGame.requestScene(9);
						return;
					}
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(32);
						return;
					}
					break;
				case 29: case 30:
					if (LibGame.isArrowKey(key)) {
						cycleFirstTeam(key);
						return;
					}
					if (key == 22) {
						LibGame.requestScene(9);
						return;
					}
					if (LibGame.isActionKey(key)) {
						if (LibGame.currentScene == 30) {
							// The challenge starts against the highest-numbered other team: 7, or
							// 6 when the user is team 7.
							userTeam = matchTeams[0];
							dayIndex = userTeam != 7 ? 7 : 6;
							LibGame.requestScene(77);
							return;
						}
						userTeam = matchTeams[0];
						// A new league starts with empty tables before the league intro, scene 80.
						clearTables();
						LibGame.requestScene(80);
						return;
					}
					break;
				case 32:
					if (LibGame.isArrowKey(key)) {
						menuIndex = key;
						altCard = LibGame.currentScene;
						LibGame.requestScene(13);
						return;
					}
					if (key == 22) {
						LibGame.requestScene(28);
						return;
					}
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(2);
						return;
					}
					break;
				case 33:
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						// Rows lead to the table, the fixtures, the team screen and the next
						// match's map.
						LibGame.requestScene(cursor == 0 ? 34 : cursor == 1 ? 35 : cursor == 2 ? 36 : 2);
						return;
					}
					break;
				case 34: case 35:
					if (key == 22) {
						LibGame.requestScene(33);
						return;
					}
					if (key != LibGame.keyUp && key != LibGame.keyRight) {
						if (key != LibGame.keyDown && key != LibGame.keyLeft && !LibGame.isActionKey(key)) break;
						// Paging moves four rows. An action key past the end wraps to the top;
						// down or left stops at the last page, 4 for the table and 52 for the
						// fixtures.
						cursor += 4;
						final int max = LibGame.currentScene != 34 ? 52 : 4;
						if (cursor > max) {
							cursor = LibGame.isActionKey(key) ? 0 : max;
							return;
						}
						break;
					}
					cursor -= 4;
					if (cursor < 0) {
						cursor = 0;
						return;
					}
					break;
				case 36:
					playerX = 0;
					animFrame2 = 20;
					if (key == LibGame.keyUp) {
						if (--cursor < 0) cursor = 0;
						if (cursor < 3 && --altCard < 1) {
							altCard = 1;
							return;
						}
						break;
					}
					if (key == LibGame.keyDown) {
						if (++cursor > 6) cursor = 6;
						if (cursor > 4) {
							altCard = 2;
							return;
						}
						break;
					}
					if (key == 22) {
						LibGame.requestScene(matchPaused && hasSubstitution() ? 55 : yourTeamReturnScene);
						return;
					}
					if (key != LibGame.keyRight && key != LibGame.keyLeft && !LibGame.isActionKey(key)) break;
					if (cursor > 0) {
						// Choosing a player row opens scene 11 with that player picked up for
						// swapping.
						menuIndex = cursor - 1;
						LibGame.requestScene(11);
						return;
					}
					if (key == LibGame.keyLeft) {
						// The value edited here, as in scene 11, belongs to the homeSide side.
						if (--teamStyles[homeSide ? 0 : 1] < 0) {
							teamStyles[homeSide ? 0 : 1] = 2;
							return;
						}
						break;
					}
					if (++teamStyles[homeSide ? 0 : 1] > 2) {
						teamStyles[homeSide ? 0 : 1] = 0;
						return;
					}
					break;
				case 41:
					if (key == LibGame.keyUp && --cursor < 3) {
						cursor = 3;
						return;
					}
					if (key == LibGame.keyDown && ++cursor > 4) {
						cursor = 4;
						return;
					}
					if (key == 22) {
						LibGame.requestScene(gameMode == 29 ? 33 : 48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						// Row 3 starts the match, and row 4 opens the team screen.
						LibGame.requestScene(cursor == 3 ? 5 : 36);
						return;
					}
					break;
				case 44:
					if (LibGame.isActionKey(key)) {
						matchPaused = false;
						int sx = 48;
						if (gameMode == 30) {
							final boolean won = scores[0] > scores[1];
							// Step to the previous opponent and skip the player's own team. For
							// example, with userTeam 5 and dayIndex 6, the first decrement gives
							// 5, which equals userTeam, so dayIndex ends at 4.
							if (--dayIndex > -1 && userTeam == dayIndex) {
								dayIndex--;
							}
							// The run continues only after a win with an opponent left at index 0
							// or above. Otherwise userTeam becomes -1 and completedTeam keeps the
							// team that was played, and both are saved.
							if (dayIndex > -1 && won) {
								saveRecord(1);
								setMatchup(matchTeams[0], dayIndex);
								sx = 2;
							}
							else {
								completedTeam = userTeam;
								userTeam = -1;
								saveRecord(1);
								sx = won ? 67 : 48;
							}
						}
						else if (gameMode == 29) {
							// The user's result is written into the fixture nextUserFixture finds.
							// A second call then simulates the other fixtures up to the user's
							// next match, and records 2 and 3 are saved.
							dayIndex++;
							final int slot = nextUserFixture();
							fixtureScores[slot][0] = scores[0];
							fixtureScores[slot][1] = scores[1];
							recordMatch(slot);
							nextUserFixture();
							saveRecord(2);
							saveRecord(3);
							sx = 33;
						}
						LibGame.requestScene(sx);
					}
					break;
				case 48:
					if (key == LibGame.keyUp) {
						cursor--;
						// Row -1 can be reached only when matchPaused is set or menuIndex is negative.
						// Otherwise cursor stops at 0.
						if (cursor == -1 && !matchPaused && menuIndex > -1) {
							cursor = 0;
						}
						if (cursor == -2) {
							cursor = -1;
							return;
						}
						break;
					}
					if (key == LibGame.keyDown && ++cursor > 4) {
						cursor = 4;
						return;
					}
					if (key == 22) {
						LibGame.requestScene(22);
						return;
					}
					if (LibGame.isActionKey(key)) {
						// Rows -1 to 4 lead to the load menu, new game, options, help, about and
						// exit.
						LibGame.requestScene(cursor == -1 ? 8 : cursor == 0 ? 9 : cursor == 1 ? 10 : cursor == 2 ? 99 : cursor == 3 ? 14 : 22);
						return;
					}
					break;
				case 55:
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(15);
						return;
					}
					break;
				case 58:
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(15);
						return;
					}
					break;
				case 61:
					if (key == 22) {
						LibGame.requestScene(9);
						return;
					}
					if (LibGame.isActionKey(key)) {
						// Saving userTeam -1 clears the saved challenge before a new one begins on
						// team select.
						userTeam = -1;
						dayIndex = 7;
						saveRecord(1);
						setMatchup(0, 7);
						LibGame.requestScene(30);
						return;
					}
					break;
				case 64:
					if (key == 22) {
						LibGame.requestScene(9);
						return;
					}
					if (LibGame.isActionKey(key)) {
						// Load team 0 first, then mark the file as having no game in progress
						// before saving.
						userTeam = 0;
						clearTables();
						userTeam = -1;
						dayIndex = 1;
						saveRecord(2);
						saveRecord(3);
						setMatchup(0, 1);
						LibGame.requestScene(29);
						return;
					}
					break;
				case 77: case 80:
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(LibGame.currentScene != 77 ? 33 : 2);
						return;
					}
					break;
				default:
					break;
				}
			}
			else if (key == LibGame.keyUp) {
				if (--cursor < 0) {
					cursor = 0;
					return;
				}
			}
			else if (++cursor > itemCount - 1) {
				cursor = itemCount - 1;
				return;
			}
		}
	} //handleKey()

	/**
	 * Handle a key going down during play.
	 *
	 * @param   key  Key code.
	 */
	protected final void gameKeyPressed(int key) {
		// While scoringSide is above -1 every key stops here. The first back press is only recorded
		// in replaying, and an action key resumes play.
		if (scoringSide > -1) {
			if (dragAmount == 0) {
				if (key == 22) {
					if (!replaying) {
						replaying = true;
						return;
					}
				}
				else if (LibGame.isActionKey(key)) {
					setupKickoff(scoringSide == 1);
					playMusic("x" + LibGame.randomInt(2), LibGame.randomInt(3));
				}
			}
			return;
		}
		// During the intro any action key skips straight to the first kickoff.
		if (units[0][0] == 8) {
			if (LibGame.isActionKey(key)) {
				setupKickoff(true);
				matchPaused = true;
			}
			return;
		}
		// Key 22 opens the pause menu, scene 6.
		if (key == 22) {
			LibGame.requestScene(6);
			return;
		}

		// dragAmount tracks a press on the shoot keys: 0 idle, 3 held, 4 released within 300 ms, 5
		// pressed again within 300 ms of the first press. kickPressTime holds the time of the first
		// press.
		if (ballCarrier > -1 && isKeeper(ballCarrier) && isLeftSide(ballCarrier) == isLeftSide(controlledIndex)
				&& (key == LibGame.key5 || key == 20) && units[ballCarrier][0] == 0) {
			//A press starts timing; a second quick press counts as a double press
			if (dragAmount == 0) {
				dragAmount = 3;
				kickPressTime = System.currentTimeMillis();
				return;
			}
			if (dragAmount == 4 && System.currentTimeMillis() < kickPressTime + 300L) {
				dragAmount = 5;
			}
			return;
		}
		// Keys are ignored while the user's unit is a trick's performer or target.
		if (trickType > -1 && (controlledIndex == trickPerformer || controlledIndex == trickTarget)) {
			return;
		}
		if (ballCarrier == controlledIndex && LibGame.isActionKey(key)) {
			// With a trick target in reach, the action key starts the trick instead of a kick.
			if (trickTarget > -1) {
				startTrick();
				return;
			}
			if (dragAmount == 0) {
				dragAmount = 3;
				kickPressTime = System.currentTimeMillis();
				return;
			}
			if (dragAmount == 4 && System.currentTimeMillis() < kickPressTime + 300L) {
				dragAmount = 5;
				return;
			}
		}
		else {
			// The unit that just kicked cannot be steered until the kick state resets.
			if (controlledIndex == lastKicker) return;
			if (!LibGame.isArrowKey(key) && key != LibGame.key1 && key != LibGame.key3 && key != LibGame.key7 && key != LibGame.key9) {
				if (ballCarrier < 0 || isLeftSide(ballCarrier) != isLeftSide(controlledIndex)) {
					if (key == LibGame.key0) {
						switchToNearest();
						return;
					}
					if (LibGame.isActionKey(key)) {
						flagGrid[controlledIndex][1] = true;
						// While a pass to the user's unit is in the air, the action key starts a
						// header run, state 5, instead of a tackle.
						if (dragAmount == 1 && controlledIndex == passReceiver) {
							units[controlledIndex][0] = 5;
							return;
						}
						startTackle(controlledIndex);
						// tackleKeyState works the same way as dragAmount, with tacklePressTime as
						// its clock. A second press within 300 ms of the first one calls
						// switchToNearest() and resets tackleKeyState to 0.
						if (tackleKeyState == 0) {
							tackleKeyState = 3;
							tacklePressTime = System.currentTimeMillis();
							return;
						}
						if (tackleKeyState == 4 && System.currentTimeMillis() < tacklePressTime + 300L) {
							switchToNearest();
							tackleKeyState = 0;
						}
					}
				}
			}
			else {
				//Keys 1, 3, 7 and 9 give fixed angles
				final int angle;
				// Keys 1, 3, 7 and 9 steer diagonally; the arrows use keyToAngle.
				if (key == LibGame.key1) angle = 180;
				else if (key == LibGame.key3) angle = 90;
				else if (key == LibGame.key7) angle = 270;
				else if (key == LibGame.key9) angle = 0;
				else angle = LibGame.keyToAngle(key);
				final int reverse = LibGame.oppositeAngle(angle);
				if (ballCarrier == controlledIndex) {
					aimAngle = angle;
				}
				tackleKeyState = 0;
				// A steer applies only when no turn is pending, or when the unit is in some other
				// state, which it cancels.
				if (units[controlledIndex][5] < 0 || units[controlledIndex][0] != 0) {
					units[controlledIndex][0] = 0;
					flagGrid[controlledIndex][1] = false;
					// Pressing the direction opposite to the current heading (index 4) sets index
					// 5 to -450 and does not call startTurn.
					if (units[controlledIndex][4] == reverse) {
						units[controlledIndex][5] = -450;
						return;
					}
					startTurn(controlledIndex, angle);
					return;
				}
			}
		}
	} //gameKeyPressed()

	/**
	 * Handle a key going up during play.
	 *
	 * @param   key  Key code.
	 */
	protected static final void gameKeyReleased(int key) {
		if (LibGame.isActionKey(key)) {
			// A release within 300 ms of the press becomes a quick press, 4; a later release
			// becomes a held shot, 2.
			if (isLeftSide(ballCarrier) == isLeftSide(controlledIndex) && dragAmount == 3) {
				if (System.currentTimeMillis() - kickPressTime < 300L) {
					dragAmount = 4;
					return;
				}
				dragAmount = 2;
				return;
			}
			// A quick tackle release arms the double-press check in gameKeyPressed; a slow one
			// resets it.
			if (tackleKeyState == 3) {
				if (System.currentTimeMillis() - tacklePressTime < 300L) {
					tackleKeyState = 4;
					return;
				}
				tackleKeyState = 0;
				return;
			}
		}
		else {
			// Releasing a steering key clears a pending turn, so the unit keeps its current
			// facing.
			if (controlledIndex == lastKicker || units[controlledIndex][0] != 0 || flagGrid[controlledIndex][1]) return;
			if ((LibGame.isArrowKey(key) || key == LibGame.key1 || key == LibGame.key3 || key == LibGame.key7 || key == LibGame.key9)
					&& units[controlledIndex][5] > -1) {
				units[controlledIndex][5] = -1;
			}
		}
	} //gameKeyReleased()

	/**
	 * Check whether the ball has crossed a goal line and score it.
	 */
	protected final void checkGoal() {
		// A goal needs the ball between 2360 and 3480 across, and beyond 8583 (side 0) or below 57
		// (side 1) lengthwise. Nothing is scored while scoringSide is above -1, so one crossing
		// counts only once.
		if (scoringSide <= -1 && playerX >= 2360 && playerX <= 3480) {
			final int n;
			// n is 0 when the ball passes beyond y 8583, the far end, and 1 when it passes below y
			// 57.
			if ((n = playerY > 8583 ? 0 : playerY < 57 ? 1 : -1) > -1) {
				// If the ballCarrier, other than controlledIndex, crosses the line on the side
				// that matches its isLeftSide value, no goal is given. Its direction is set to
				// 270 or 90 and command 3 is issued.
				if (ballCarrier > -1 && ballCarrier != controlledIndex && (isLeftSide(ballCarrier) && n > 0 || !isLeftSide(ballCarrier) && n < 1)) {
					units[ballCarrier][4] = isLeftSide(ballCarrier) ? 270 : 90;
					kickBall(3);
					return;
				}
				if (ballCarrier > -1) {
					goalScorer = ballCarrier;
				}
				scoringSide = n;
				final boolean e = isLeftSide(goalScorer);
				// The kickoff player must be on the side that matches scoringSide. If it is unset
				// or on the wrong side, the closest entity to that side takes the kickoff.
				if (goalScorer < 0 || scoringSide < 1 && !e || scoringSide > 0 && e) {
					goalScorer = findClosestToBall(scoringSide == 0);
				}
				// The side's goal count rises once, and a ten-tick celebration starts before the
				// kickoff.
				scores[n]++;
				pauseMatchClock();
				kickoffCountdown = 10;
				matchPaused = false;
				playMusic("g", 1);
			}
			return;
		}
	} //checkGoal()



   /**
    * Ends any kick: the press timing, kick command, ball height, aim and receiver are cleared, and
    * the last kicker returns from state 1 to idle.
    */
   protected static final void resetKick()
   {
      dragAmount = 0;
      animFrame2 = -1;
      barValue = 0;
      kickPressTime = -1;
      aimAngle = -1;
      if(lastKicker > -1)
      {
         units[lastKicker][0] = 0;
      }
      lastKicker = -1;
      passReceiver = -1;
   }

   protected static final int edgeHitX(int x, int y, int angle)
   {
      final int MAXX = 5840;
      final int MAXY = 8640;
      // Walks from (x, y) along angle in 16-unit steps until it leaves the open box 0..5840 by
      // 0..8640, then clamps x into that box. A start already outside the box takes no steps.
      // edgeHitY runs the same walk, so calling both with the same arguments gives the edge point of
      // that ray.
      while(y > 0 && y < MAXY && x > 0 && x < MAXX)
      {
         x += LibGame.mulSin(angle, 16);
         y += LibGame.mulCos(angle, 16);
      }

      if(x < 0)
      {
         return 0; 
      }
      else if(x > MAXX)
      {
         return MAXX;
      }
      else
      {
         return x;
      }
   }

   protected static final int edgeHitY(int x, int y, int angle)
   {
      final int MAXX = 5840;
      final int MAXY = 8640;
      // This is the same walk as edgeHitX, but only y is clamped.
      while(y > 0 && y < MAXY && x > 0 && x < MAXX)
      {
         x += LibGame.mulSin(angle, 16);
         y += LibGame.mulCos(angle, 16);
      }

      if(y < 0)
      {
         return 0; 
      }
      else if(y > MAXY)
      {
         return MAXY;
      }
      else
      {
         return y;
      }
   }

   /**
    * Starts a ball movement of the given command. It sets direction, length, arc and slowing, and
    * finds the start speed. Commands: 0 pass, 1 lob, 2 roll, 3 shot, 4 pass to passReceiver, 5 to
    * 8 rebounds, 9 continuing loose ball, 10 and 11 headers, 12 deflection, 13 and 14 crosses, 15
    * reduced continuation.
    */
   protected static final void kickBall(int kickType)
   {
      cancelTrick();

      // resetKick sets aimAngle and passReceiver to -1, so both are saved before it and
      // restored after it. It also returns the previous lastKicker's unit to state 0 before a new
      // cell is chosen.
      final int savedAim = aimAngle;
      final int savedReceiver = passReceiver;

      resetKick();

      aimAngle = savedAim;
      passReceiver = savedReceiver;

      animFrame2 = kickType;
      // Command 4 aimed at the ball carrier itself falls back to command 0.
      if(animFrame2 == 4 && passReceiver == ballCarrier)
      {
         animFrame2 = 0;
      }

      final int SIGHT = 3840;
      if(ballCarrier > -1)
      {
         // The carrier becomes the kicker. From here the ball is loose, since ballCarrier is
         // cleared at the end.
         lastKicker = ballCarrier;
         if(isKeeper(lastKicker))
         {
            // A keeper targets the teammate with id 1, or the one with id randomInt(3) + 2 on
            // command 1. findIndexById returns start + 5 when no id matches.
            passReceiver = findIndexById(isLeftSide(lastKicker), animFrame2 == 1 ? LibGame.randomInt(3) + 2 : 1);
         }
      }

      switch(animFrame2)
      {
         case 0:
         case 1:
         case 4:
         {
            // A left kicker past y 6480, except on command 4, or a right kicker below y 2160,
            // targets the teammate nearest the goal. The && binds tighter than ||, so the command
            // 4 check applies only to the left kicker.
            if(animFrame2 != 4 && isLeftSide(lastKicker) && units[lastKicker][9] > (135 * 48) || !isLeftSide(lastKicker) && units[lastKicker][9] < (45 * 48))
            {
               passReceiver = findClosestToGoal(isLeftSide(lastKicker));
            }

            // The fallback chain runs in this order. A unit never targets itself. Next comes the
            // nearest unit within 50 degrees of aimAngle, then the nearest within 50 degrees of
            // the unit's own facing. Last comes the nearest teammate, used only when the
            // controlled unit is on the other side.
            if(passReceiver == lastKicker)
            {
               passReceiver = -1;
            }
            if(passReceiver < 0 && aimAngle > -1)
            {
               selectNearestTo(aimAngle);
            }

            if(passReceiver < 0 && aimAngle != units[lastKicker][4])
            {
               selectNearestTo(units[lastKicker][4]);
            }

            if(passReceiver < 0 && isLeftSide(controlledIndex) != isLeftSide(lastKicker))
            {
               selectNearestAlly();
            }

            // A receiver on the other side is dropped.
            if(passReceiver < 0 || isLeftSide(lastKicker) != isLeftSide(passReceiver))
            {
               passReceiver = -1;
               // If no same-side target remains, the edge point straight ahead decides. When its x
               // lands between 2360 and 3480, the target becomes the opposing keeper: index 5 for
               // a left-side unit and 0 otherwise.
               int edgeX = edgeHitX(playerX, playerY, units[lastKicker][4]);
               if(edgeX > 2360 && edgeX < 3480)
               {
                  passReceiver = isLeftSide(lastKicker) ? 5 : 0;
               }
            }

            // With no receiver the ball goes straight ahead as a shot-style kick, command 3, with
            // arc 30, or 60 for a lob. Its length is capped at 2240 or the pitch edge.
            if(passReceiver < 0)
            {
               dashCurve = animFrame2 == 1 ? 60: 30;
               animFrame2 = 3;
               ballDecel = 100;

               angleSector = units[lastKicker][4];
               dataLen = Math.min(SIGHT - 1600, LibGame.distance(playerX, playerY, edgeHitX(playerX, playerY, angleSector), edgeHitY(playerX, playerY, angleSector)));
            }
            else
            {
               // With a receiver, the kick aims at it and clears its timer so it can pick the ball
               // up.
               final int receiverDistance = LibGame.distance(playerX, playerY, units[passReceiver][8], units[passReceiver][9]);
               units[passReceiver][15] = 0;
               // Command 1 gets a long dash of 3840. Command 4 gets it too when the target is
               // within SIGHT and randomInt(3) is 0. Every other case gets 2560 (40 << 6). Either
               // length is then capped at the target distance receiverDistance.
               if(animFrame2 != 0 && (animFrame2 != 4 || receiverDistance <= SIGHT && LibGame.randomInt(3) <= 0))
               {
                  dataLen = SIGHT;
                  dashCurve = 60;
                  ballDecel = 30;
               }
               else
               {
                  dataLen = 40 << 6;
                  dashCurve = 15;
                  ballDecel = 70;
               }

               dataLen = Math.min(dataLen, receiverDistance);
               angleSector = LibGame.angleTo(playerX, playerY, units[passReceiver][8], units[passReceiver][9]);
               // The receiver stops, faces the ball, and takes user control when on the user's
               // side.
               units[passReceiver][0] = 0;
               switchControl(passReceiver);
               snapFacing(passReceiver, LibGame.oppositeAngle(angleSector));
               units[passReceiver][11] = 0;
               flagGrid[passReceiver][1] = false;

               // Non-keepers outside zones 3 and 9 veer to a random side by half of (64 minus
               // their stat 1), so stat 40 gives 12 degrees. A stat above 64 reverses the
               // direction of the veer.
               if(!isKeeper(lastKicker) && ballZone != 3 && ballZone != 9)
               {
                  final int veer = LibGame.randomInt(2) < 1 ? 1 : -1;
                  final int SIZE = 64;
                  // Uses the kicker's attribute 1 rating.
                  final int veerAmount = (SIZE - getPlayerRating(1, lastKicker)) >> 1;
                  angleSector = LibGame.normalizeAngle(angleSector + (veer * veerAmount));
               }
            }
         }
         break;

         case 3:
         case 13:
         case 14:
         {
            int x;
            int y;
            // A shot aims at shotAimX on the goal line it attacks. Crosses 13 and 14 aim at fixed
            // points, mirrored for the right side.
            if(animFrame2 == 3)
            {
               x = shotAimX;
               y = isLeftSide(lastKicker) ? 8640 : 0;
            }
            else
            {
               y = 5475;
               x = animFrame2 == 14 ? 1460 : 4380;
               if(!isLeftSide(lastKicker))
               {
                  x = 5840 - x;
                  y = 3165;
               }
            }

            // When there is no lastKicker, the previous angleSector is kept.
            if(lastKicker > -1)
            {
               angleSector = LibGame.angleTo(playerX, playerY, x, y);
            }
            // Non-keepers reach half their stat 1 beyond 2880. The distance is also capped at the
            // field edge along angleSector.
            final int maxDistance = 2880 + (isKeeper(lastKicker) ? 0 : getPlayerRating(1, lastKicker) >> 1);
            dataLen = Math.min(maxDistance, LibGame.distance(playerX, playerY, edgeHitX(playerX, playerY, angleSector), edgeHitY(playerX, playerY, angleSector)));
            dashCurve = 30;
            ballDecel = 100;
            if(lastKicker > -1)
            {
               goalScorer = lastKicker;
            }
         }
         break;

         case 5:
         case 6:
         case 7:
         case 8:
         {
            // For any length over 160 the first term is 0, so the new length is the distance still
            // left, with a floor of 160. For example, 2000 with 1500 covered gives 500.
            dataLen = Math.max(10 << 4, ((10 << 4) / dataLen << 2) + dataLen - buttonWidth);
            dashCurve = 20;
            passReceiver = -1;
         }
         break;

         case 9:
         {
            passReceiver = -1;

            // A loose ball longer than 560 continues with 4/9 of its length, a lower arc and less
            // slowing. Shorter ones become a flat roll, command 2, of at least 640.
            if(dataLen > 560)
            {
               dataLen = (dataLen << 2) / 9;
               ballDecel = Math.max(20, ballDecel - 5);
               if(dashCurve == 60)
               {
                  dashCurve = 37;
               }

               dashCurve = Math.max(20, dashCurve - 2);
            }
            else
            {
               animFrame2 = 2;
               // A dashCurve of -1 skips the kickArcScale update below, so the previous limit stays.
               dashCurve = -1;
               dataLen = Math.max(dataLen, 10 << 6);
               ballDecel = Math.max(ballDecel - 5, 20);
            }
         }
         break;

         case 10:
         case 11:
         {
            // A jumping header, command 10, starts at height 19 plus the jumper's height.
            if(animFrame2 == 10)
            {
               barValue = 50 - 31 + units[lastKicker][10];
            }

            playerX = units[lastKicker][8];
            playerY = units[lastKicker][9];
            // Both headers send the ball 1760 toward the goal that the header's side attacks.
            dataLen = 1760;
            ballDecel = 50;
            dashCurve = 30;
            angleSector = LibGame.angleTo(playerX, playerY, 2920, (isLeftSide(lastKicker) ? 8640 : 0));
         }
         break;

         case 12:
         {
            // A deflection starts low at height 9 and short at 480 along aimAngle, which
            // updateGame chose.
            barValue = 9;
            dashCurve = 40;
            angleSector = aimAngle;
            dataLen = 30 << 4;
            ballDecel = 40;
            passReceiver = -1;
         }
         break;

         case 15:
         {
            // This is the same reduction as commands 5 to 8, except that passReceiver is kept.
            dataLen = Math.max(10 << 4, ((10 << 4) / dataLen << 2) + dataLen - buttonWidth);
            dashCurve = 20;
         }
         break;
      }

      // smallest step count whose decaying sum of steps covers the distance
      int covered = 0;
      // Finds the smallest step count i whose series i + (i - ballDecel) + (i - 2 * ballDecel)
      // ..., summed over positive terms, reaches dataLen. For example, dataLen 500 with ballDecel
      // 100 gives i = 267 and count 267 + 167 + 67 = 501. ballDecel must be positive here, or the
      // inner loop never ends.
      int i = 0;
      while(covered < dataLen)
      {
         i++;
         covered = 0;
         int temp = i;
         while(temp > 0)
         {
            covered += temp;
            temp -= ballDecel;
         }
      }
      kickOvershoot = covered - dataLen;

      // Shots and rolls use the full covered length with no overshoot, so updateGame ends them
      // when the step series runs out.
      if(animFrame2 == 3 || animFrame2 == 2)
      {
         dataLen = covered;
         kickOvershoot = 0;
      }

      // The first step is i; each later step is ballDecel smaller.
      ballSpeed = i;
      buttonWidth = ballSpeed;

      if(dashCurve > -1)
      {
         kickArcScale = LibGame.ratioDistance(dataLen, dashCurve);
      }

      // The kicker faces the kick direction. Except for a jumping header it stops and enters
      // kicking state 1.
      if(lastKicker > -1)
      {
         snapFacing(lastKicker, angleSector);
         if(animFrame2 != 10)
         {
            units[lastKicker][11] = 0;
            flagGrid[lastKicker][1] = false;
            units[lastKicker][0] = 1;
         }
      }

      // ballTargetX and ballTargetY receive the edge point of the ray from the player position.
      ballTargetX = edgeHitX(playerX, playerY, angleSector);
      ballTargetY = edgeHitY(playerX, playerY, angleSector);

      // The ball is now flying: no carrier, and dragAmount 1 marks the flight in updateGame.
      ballCarrier = -1;
      dragAmount = 1;
   }

   /**
    * Begins a turn toward value. It increases speed column 11, so a standing unit starts to move,
    * and clears the step count. The start is stamped 1 ms back so the first step in updateTurn
    * runs at once.
    */
   protected static final void startTurn(int index, int value)
   {
      units[index][11]++;
      units[index][5] = value;
      units[index][14] = 0;
      turnStartTimes[index][0] = System.currentTimeMillis() - 1;
      updateTurn(index);
   }

   /**
    * Rotates 45 degrees toward column 5, one step each time 64 ms times the steps taken has passed
    * since the start. Values below -400 drive a half turn: -450 turns 90 and becomes -550, which
    * turns 90 more and becomes -1.
    */
   protected static final void updateTurn(int index)
   {
      if(units[index][5] < -400)
      {
         units[index][4] += 90;
         units[index][4] %= 360;
         units[index][5] = units[index][5] > -500 ? -550 : -1;
      }
      else if(units[index][5] > -1 && System.currentTimeMillis() > turnStartTimes[index][0] + (units[index][14] << 6))
      {
         int angle = units[index][4];
         units[index][11]++;
         units[index][14]++;
         if(units[index][5] == angle)
         {
            units[index][5] = -1;
            return;
         }

         // Each target picks the shorter rotation. For example, facing 270 toward 0 goes to 315
         // and then wraps to 0.
         switch(units[index][5])
         {
            case 0:
               if(angle > 180)
               {
                  angle += 45;
               }
               else
               {
                  angle -= 45;
               }
            break;

            case 90:
               if(angle < 360 - 45 && angle > 90)
               {
                  angle -= 45;
               }
               else
               {
                  angle += 45;
               }
            break;

            case 45:
               if(angle < 360 - 90 && angle > 45)
               {
                  angle -= 45;
               }
               else
               {
                  angle += 45;
               }
            break;

            case 135:
               if(angle < 360 - 45 && angle > 180 - 45)
               {
                  angle -= 45;
               }
               else
               {
                  angle += 45;
               }
            break;

            case 180:
               if(angle > 0 && angle < 180)
               {
                  angle += 45;
               }
               else
               {
                  angle -= 45;
               }
            break;

            case 270:
               if(angle > 90 && angle < 270)
               {
                  angle += 45;
               }
               else
               {
                  angle -= 45;
               }
            break;

            case 225:
               if(angle > 0 + 45 && angle < 180 + 45)
               {
                  angle += 45;
               }
               else
               {
                  angle -= 45;
               }
            break;

            case 315:
               if(angle > 180 - 45)
               {
                  angle += 45;
               }
               else
               {
                  angle -= 45;
               }
            break;
         }

         // Results above 315 wrap to 0, and results below 0 wrap to 315.
         if(angle > 360 - 45)
         {
            angle = 0;
         }
         else if(angle < 0)
         {
            angle = 360 - 45;
         }

         units[index][4] = angle;
      }
   }

   protected static final void tryKnockDown(int index, int chance)
   {
      // Only rolls of 0 or 1 go on, so a larger chance argument means fewer knockdowns.
      int roll = LibGame.randomInt(chance >> 1);
      // Keepers are never knocked down, and no unit is knocked down while a trick runs (trickType
      // > -1). Only rolls of 0 or 1 go on.
      if(isKeeper(index) || roll > 1 || trickType > -1)
      {
         return;
      }

      // Down state 7 lasts 25 timer ticks. It also clears movement, and control leaves the unit if
      // the user steered it.
      units[index][0] = 7;
      flagGrid[index][1] = false;
      units[index][11] = 0;
      units[index][15] = 25;
      units[index][5] = -1;
      if(controlledIndex == index)
      {
         switchToNearest();
      }

      // A roll of exactly 1 can also injure when injuries are enabled.
      if(roll > 0 && injuriesEnabled)
      {
         if(isLeftSide(controlledIndex) != isLeftSide(index))
         {
            // When homeSide is set, right-side indices 6..9 map to opponentInjured slots 0..3.
            opponentInjured[index - (homeSide ? 6 : 1)] = true;
         }
         else
         {
            int slot = lineup[index - (homeSide ? 1 : 6)];
            // lineup slots below 1 carry no penalty.
            if(slot < 1)
            {
               return;
            }
            else if(slot == starPlayer)
            {
               starPlayer = -1;
            }

            playerInjured[slot] = true;
            // Health drops to 256 (64 << 2) and recovers on the bench to 8192.
            playerHealth[slot] = 64 << 2;
         }
      }
   }

   protected static final int findNearestIdle(boolean home, boolean fromLeft)
   {
      int found = -1;
      int start = home ? 0 : 5;
      int bestDist = -1;
      // goalY is compared against field 9, so the point is (2920, 0 or 8640), the middle of an
      // end edge; 2920 is half of 5840. Keeper slots (index start) are never scanned, and ties
      // keep the lower index.
      int goalY = fromLeft ? 0 : 8640;

      for(int k = start + 1; k < start + 5; k++)
      {
         if(units[k][0] != 0 || k == controlledIndex || k == ballCarrier)
         {
            continue;
         }

         int dist = LibGame.distanceSquared(2920, goalY, units[k][8], units[k][9]);

         if(bestDist < 0 || dist < bestDist)
         {
            bestDist = dist;
            found = k;
         }
      }

      return found;
   }

   protected static final int findClosestToGoal(boolean home)
   {
      // Returns the outfield unit of the side nearest the centre of the goal it attacks: y 8640
      // for the left side, 0 for the right. Ties keep the lower index.
      int found = -1;
      int start = home ? 0 : 5;
      int bestDist = -1;
      int goalY = home ? 8640 : 0;

      for(int k = start + 1; k < start + 5; k++)
      {
         int dist = LibGame.distanceSquared(2920, goalY, units[k][8], units[k][9]);

         if(bestDist < 0 || dist < bestDist)
         {
            bestDist = dist;
            found = k;
         }
      }

      return found;
   }

   protected static final int findClosestToBall(boolean home)
   {
      // Returns the outfield unit of the side nearest the ball. Keepers are not considered, and
      // ties keep the lower index.
      int found = -1;
      int start = home ? 0 : 5;
      int bestDist = -1;

      for(int k = start + 1; k < start + 5; k++)
      {
         int dist = LibGame.distanceSquared(playerX, playerY, units[k][8], units[k][9]);

         if(bestDist < 0 || dist < bestDist)
         {
            bestDist = dist;
            found = k;
         }
      }

      return found;
   }

   protected static final int ballOffsetX(int angle)
   {
      // The ball's x offset from its carrier for a facing after reverseRotate. Unlisted angles
      // take the last value.
      switch(angle)
      {
         case 90:
            return -80;
         case 45:
            return -24;
         case 0:
            return 32;
         case 315:
            return 23;
         case 270:
            return 2;
         case 225:
            return -53;
         case 180:
            return -162;
         default:
            return -182;
      }
   }

   protected static final int ballOffsetY(int angle)
   {
      // The y offset, paired with ballOffsetX. Only five angles have their own value.
      switch(angle)
      {
         case 135:
            return -75;
         case 315:
            return -43;
         case 270:
            return -61;
         case 225:
            return 23;
         case 180:
            return 15;
         default:
            return -160;
      }
   }

   protected static final int findIndexById(boolean home, int id)
   {
      // Searches the side's five units, keeper first, for the role id. With no match it returns
      // start + 5, one past the side.
      int start = (home ? 0 : 5);
      int idx = start;

      while(idx < start + 5 && units[idx][1] != id)
      {
         idx++;
      }

      return idx;
   }

   protected static final void snapFacing(int index, int angle)
   {
      units[index][5] = -1;
      // Rounds to the nearest multiple of 45. For example, 67 gives 89 / 45 * 45 = 45, and 338
      // wraps to 0.
      units[index][4] = (45 * (((angle + 22) % 360) / 45));
   }

   protected static final boolean isKeeper(int index)
   {
      // Indices 0 and 5 are the two keepers. Any negative index, including the -1 used for none,
      // also counts as a keeper.
      if(index < 1 || index == (10 >> 1))
      {
         return true;
      }

      return false;
   }

   protected static final boolean isLeftSide(int index)
   {
      // Indices below 5, including -1, count as the left side.
      if(index < (10 >> 1))
      {
         return true;
      }

      return false;
   }

   protected static final void aimAt(int index, int toX, int toY)
   {
      // Clearing column 5 drops any pending turn, so the new facing holds.
      units[index][4] = LibGame.quadrantDirection(units[index][8], units[index][9], toX, toY);
      units[index][5] = -1;
   }

   protected static final void aimAndCount(int index, int toX, int toY)
   {
      // The speed bump makes a standing unit start moving toward the point.
      aimAt(index, toX, toY);
      units[index][11]++;
   }

   protected static final void advance(int index, int step, int angle)
   {
      // Steps at 135 and 315 are lengthened by a thirteenth. For example, 64 becomes 68.
      if(angle == 135 || angle == 360 - 45)
      {
         step += step / 13;
      }

      units[index][8] += LibGame.mulSin(angle, step);
      units[index][9] += LibGame.mulCos(angle, step);
   }

   protected static final void selectNearestAlly()
   {
      // Sets passReceiver to the carrier side's outfield unit nearest the ball, excluding the
      // carrier, or -1 if none.
      int best = -1;
      int start = isLeftSide(ballCarrier) ? 0 : 5;
      int bestDist = -1;

      for(int k = start + 1; k < start + 5; k++)
      {
         if(k == ballCarrier)
         {
            continue;
         }

         int dist = LibGame.distanceSquared(playerX, playerY, units[k][8], units[k][9]);

         if(bestDist < 0 || dist < bestDist)
         {
            bestDist = dist;
            best = k;
         }
      }

      passReceiver = best;
   }

   protected static final void selectNearestTo(int target)
   {
      int best = -1;
      int start = isLeftSide(ballCarrier) ? 0 : 5;
      int bestDist = -1;

      // Unlike the other searches, this one includes the keeper slot. Only units within 50 degrees
      // of target qualify.
      for(int k = start; k < start + 5; k++)
      {
         if(k == ballCarrier)
         {
            continue;
         }

         int dist = LibGame.distanceSquared(playerX, playerY, units[k][8], units[k][9]);

         if(50 > Math.abs(LibGame.angleDiff(target, LibGame.angleTo(playerX, playerY, units[k][8], units[k][9]))) && (bestDist < 0 || dist < bestDist))
         {
            bestDist = dist;
            best = k;
         }
      }

      passReceiver = best;
   }

   protected static final void startTackle(int index)
   {
      // A unit already tackling is left unchanged, so the burst is not restarted.
      if(units[index][0] == 2)
      {
         return;
      }

      units[index][0] = 2;
      // A burst of 224 that drains by 16 or 32 per tick while the busy flag is set.
      units[index][11] = 224;
      flagGrid[index][1] = true;
   }

   protected static final void switchControl(int unit)
   {
      // Control moves only to a different, non-keeper unit on the same side.
      if(unit > -1 && unit != controlledIndex && isLeftSide(controlledIndex) == isLeftSide(unit) && !isKeeper(unit))
      {
         // Both the old and the new controlled unit stop, so control does not carry momentum.
         units[controlledIndex][11] = 0;
         controlledIndex = unit;
         units[controlledIndex][11] = 0;
      }
   }

   protected static final void switchToNearest()
   {
      // Moves control to the user's outfield unit nearest the ball, skipping knocked-down ones. If
      // none qualifies, start + 1 is passed, and switchControl ignores it when it is already
      // controlled.
      int start = isLeftSide(controlledIndex) ? 0 : 5;
      int best = start + 1;
      int bestDist = -1;

      for(int k = best; k < start + 5; k++)
      {
         if(k == controlledIndex)
         {
            continue;
         }

         int dist = LibGame.distanceSquared(playerX, playerY, units[k][8], units[k][9]);

         if(units[k][0] == 7 || (bestDist > -1 && dist >= bestDist))
         {
            continue;
         }

         bestDist = dist;
         best = k;
      }

      switchControl(best);
   }

   protected static final void setupIntro()
   {
      // Intro places: the left side stands around x -1300 and y 5000, the right side near y 0, all
      // in pitch units.
      final int[] layoutX = {-1152, -1392, -1488, -1056, -1360, -1280, -1440, -1568, -1488, -1200};
      final int[] layoutY = {5104, 4800, 5168, 4928, 4976, 292, 420, 132, -44, -172};

      // setupKickoff must run first, because it overwrites positions and sets every state to 0;
      // the layout below replaces both. The state 8 left here makes the next setupKickoff treat
      // its start as the intro.
      setupKickoff(true);
      matchPaused = false;

      // Unit 6 carries the ball during the intro walk.
      ballCarrier = 6;
      sideBallWait = 0;
      // The jugglers stand on the off-pitch strip at x -2900, projected to the screen.
      jugglerAX  = LibGame.scaleDiff(-2900, 3000);
      jugglerAY = LibGame.scaleSum(-2900, 3000);
      jugglerBX = LibGame.scaleDiff(-2900, 4500);
      jugglerBY = LibGame.scaleSum(-2900, 4500);
      sideBallX = jugglerAX;
      sideBallY = jugglerAY + 13;
      sideBallHeight = 0;
      jugglerBPose = 0;
      jugglerAPose = 0;
      sideBallState = -1;

      for(int i = 0; i < 10; i++)
      {
         units[i][0] = 8;
         units[i][8] = layoutX[i];
         units[i][9] = layoutY[i];
         
         // The left side idles with random facings while the right side walks in at speed 1.
         if(isLeftSide(i))
         {
            units[i][11] = 0;
            units[i][4] = (LibGame.randomInt(8) * 45);
         }
         else
         {
            units[i][11] = 1;
            units[i][4] = 270;
         }
      }

      // The intro camera starts at a fixed view of the walk-in.
      pitchCameraX = -220;
      pitchCameraY = -40;
      LibGame.cameraX = pitchCameraX;
      LibGame.cameraY = pitchCameraY;

      playerX = units[ballCarrier][8] + ballOffsetX(LibGame.reverseRotate(units[ballCarrier][4]));
      playerY = units[ballCarrier][9] + ballOffsetY(LibGame.reverseRotate(units[ballCarrier][4]));

      updateScreenPositions();
   }

   protected static final void setupKickoff(boolean home)
   {
      // The intro is detected from unit 0's state before the loop below resets every state to 0.
      boolean introActive = units[0][0] == 8;
      replaying = false;
      goalBannerX = -80;
      goalBannerHold = 0;

      replayFrame = 0;
      replayLastFrame = 0;
      drawSequence = 0;
      // Stage 3 is for home and 9 otherwise; kickBall tests for these two values.
      ballZone = home ? 3 : 9;

      // The computer side gets a random formation style each kickoff.
      teamStyles[homeSide ? 1 : 0] = LibGame.randomInt(3);
      for(int i = 0; i < 10; i++)
      {
         boolean leftSide = isLeftSide(i);
         drawOrder[i] = i;
         turnStartTimes[i][0] = -1;
         flagGrid[i][1] = false;
         units[i][5] = -1;
         units[i][10] = 0;
         units[i][11] = 0;
         units[i][13] = LibGame.randomInt(baseSpeed << 3);
         units[i][15] = 15;

         if(!leftSide)
         {
            // The unit that takes the kickoff faces the opposite way from its teammates, except
            // during the intro.
            units[i][4] = ((i == 6) && units[i][0] != 8 ? 270 : 90);
            units[i][1] = i - 5;
         }
         else
         {
            units[i][4] = ((i == 1) && units[i][0] != 8 ? 90 : 270);
            units[i][1] = i;
         }

         units[i][0] = 0;
         // Units line up on their formation spots for the kickoff zone set above.
         units[i][8] = getSlotValue(leftSide, true, i);
         units[i][9] = getSlotValue(leftSide, false, i);
      }

      cancelTrick();

      decisionDelay = 0;
      divingKeeper = -1;
      scoringSide = -1;
      lastKicker = -1;
      goalScorer = -1;
      resetKick();

      // The user starts on unit 1 or 6, and the kicking side's keeper holds the ball.
      controlledIndex = homeSide ? 1 : 6;
      ballCarrier = home ? 0 : 5;
      if(introActive)
      {
         // After the intro the kickoff is taken by unit 4 or 9, with the camera kept on the ball.
         controlledIndex = homeSide ? 4 : 9;
         ballCarrier = home ? 4 : 9;
         pitchCameraX = playerX;
         pitchCameraY = playerY;
      }

      playerX = units[ballCarrier][8] + ballOffsetX(LibGame.reverseRotate(units[ballCarrier][4]));
      playerY = units[ballCarrier][9] + ballOffsetY(LibGame.reverseRotate(units[ballCarrier][4]));

      if(introActive)
      {
         resetMatchClock();
         pitchCameraX = -62 - (LibGame.screenWidth >> 1);
         pitchCameraY = 159 - (LibGame.screenHeight >> 1);
      }
      else
      {
         // The camera is centred near the kicking keeper.
         if(ballCarrier > 0)
         {
            pitchCameraX = -252 - (LibGame.screenWidth >> 1) + 30;
            pitchCameraY = 158 - (LibGame.screenHeight >> 1);
         }
         else
         {
            pitchCameraX = 128 - (LibGame.screenWidth >> 1) - 30;
            pitchCameraY = 158 - (LibGame.screenHeight >> 1);
         }
      }
      // drawOrder must have at least 11 entries.
      drawOrder[10] = 10;

      LibGame.cameraX = pitchCameraX;
      LibGame.cameraY = pitchCameraY;
      updateScreenPositions();
      if(introActive)
      {
         resetMatchClock();
      }

      // The jugglers move to their match places at x -1200 with no ball in the air.
      sideBallWait = 0;
      jugglerAX  = LibGame.scaleDiff(-1200, 2700);
      jugglerAY = LibGame.scaleSum(-1200, 2700);
      jugglerBX = LibGame.scaleDiff(-1200, 4500);
      jugglerBY = LibGame.scaleSum(-1200, 4500);
      sideBallX = jugglerAX;
      sideBallY = jugglerAY + 13;
      sideBallHeight = 0;
      jugglerBPose = 0;
      jugglerAPose = 0;
      sideBallState = -1;
   }











    /**
     * Puts the unit into state 6 and flags it. [11] is set to 96 for a keeper and to 128
     * otherwise.
     */
    protected static final void startKnockback(int unit, int angle) {
        // The unit is pushed along angle: state 6 moves it along column 5 while its speed drains,
        // and the timer keeps it out of pickups for 10 ticks.
        units[unit][0] = 6;
        flagGrid[unit][1] = true;
        units[unit][11] = isKeeper(unit) ? 96 : 128;
        units[unit][15] = 10;
        snapFacing(unit, LibGame.normalizeAngle(angle));
        units[unit][5] = angle;
    }

    /**
     * Draws one figure and records it for replay. Row -1 draws the dive frame, row 6 a pose with
     * animated sparkles, and other rows frame type of that row. Layers stack the kit sheet, the
     * extra sheets 10 or 7, and a shield for styles above 1.
     */
    protected static final void drawUnit(int x, int y, int id, int team, int type, int row) {
        int m = 1, n = 0, p = 0, q = 0;		// scratch values

        // Any team other than matchTeams[0] counts as the second team here, which also offsets its
        // replay slot.
        boolean enemy = team != matchTeams[0];
        // frame slot; enemy tiles use slots 5-9
        int unit = enemy ? id + 5 : id;
        int kitOffset = (enemy) ? 1 : 0;
        // kitStyle == 1 selects image 3+kitOffset instead of 2; values above 1 also add the shield
        // layer.
        int kitStyle = (enemy) ? secondTeamStyle : getTeamStyle(matchTeams[0]);

        // record tile placement
        if (drawingPitch && (scoringSide < 0 || dragAmount != 0)) {
            // Each slot owns four rows of replayFrames at slot*4, holding x, y, type and row, so
            // replayFrames needs 40 rows. replayFrame must be a valid column of replayFrames and a
            // valid row of replayDrawOrder (61 rows).
            replayFrames[unit << 2][replayFrame] = x;
            replayFrames[(unit << 2) + 1][replayFrame] = y;
            replayFrames[(unit << 2) + 2][replayFrame] = type;
            replayFrames[(unit << 2) + 3][replayFrame] = row;
        }
        // row -1 draws the plain marker
        if (row == -1) {

            // Dive frames sit in column 133, mirrored by diveTowardPlusX, with separate rows for
            // each team.
            LibGame.drawSpriteClipped(x, y, 133, diveTowardPlusX ? (enemy ? 19 : 57) : (enemy ? 38 : 76), 18, 19, kitStyle != 1 ? 2 : 3 + kitOffset);

            if (isTrickPosition(team)) {
                LibGame.drawSpriteClipped(x, y, 133, diveTowardPlusX ? (enemy ? 19 : 57) : (enemy ? 38 : 76), 18, 19, 10);
            } else if (isDefencePosition(team)) {
                LibGame.drawSpriteClipped(x, y, 130, diveTowardPlusX ? (enemy ? 19 : 57) : (enemy ? 38 : 76), 18, 19, 7);
            }


            // draw shield
            if (kitStyle > 1) {
                LibGame.drawSpriteClipped(x, y, 131, (diveTowardPlusX ? (enemy ? 19 : 57) : (enemy ? 38 : 76)) - 4, 18, 19, 3 + kitOffset);
            }

            // Here the cursor is drawn after the marker, even when drawingPitch is false. drawSequence is
            // post-incremented, so each cursor draw gets its own number in column 10.
            if (unit == ballCarrier && !replaying) {

                // The ball is drawn beside the diving keeper and recorded as drawn after it.
                q = diveTowardPlusX ? (unit != 0 ? 9 : 10) : (unit != 0 ? 4 : 0);
                p = (diveTowardPlusX) ? -1 : (unit != 0 ? 1 : 0);
                ballScreenX = x + q;
                ballScreenY = y + p;
                replayDrawOrder[replayFrame][10] = drawSequence++;
                drawIcon(0, ballScreenX, ballScreenY);
            }
        } else {
            // For facing types 7, 0 and 1 the ball is drawn before the figure, so it appears
            // behind. The order is recorded to match.
            if (drawingPitch && unit == ballCarrier && (type == 7 || type == 0 || type == 1) && !replaying) {
                replayDrawOrder[replayFrame][10] = drawSequence - 1;
                replayDrawOrder[replayFrame][unit] = drawSequence++;
                drawIcon(0, ballScreenX, ballScreenY);
            }

            // draw tile

            if (team == 0 && id > 0 && lineup[id - 1] == 0) {
                if (row == 6) {
                    LibGame.drawSpriteClipped(x, y, 133, 0, 17, 19, 9);
                } else {
                    // Pose 5 uses a wider frame, 21 pixels instead of 17.
                    q = 17 + (row == 5 ? 4 : 0);
                    LibGame.drawSpriteClipped(x, y, type * q - 3, row * 19, q, 19, 9);
                }
            } else {
                if (row == 6) {

                    // Row 6 draws one fixed frame at column 133 with the same layering as other
                    // rows.
                    LibGame.drawSpriteClipped(x, y, 133, 0, 17, 19, kitStyle != 1 ? 2 : 3 + kitOffset);

                    if (isTrickPosition(team)) {
                        LibGame.drawSpriteClipped(x, y, 133, 0, 17, 19, 10);
                    } else if (isDefencePosition(team)) {
                        LibGame.drawSpriteClipped(x, y, 130, 0, 17, 19, 7);
                    }

                    // draw shield

                    if (kitStyle > 1) {
                        LibGame.drawSpriteClipped(x, y, 131, -4, 17, 19, 3 + kitOffset);
                    }

                    // choose highlight color
                    q = LibGame.packRgb(130, 150, 150);

                    // offset color
                    n = LibGame.packRgb(1, 1, 1);

                    // compute color
                    p = q - 10 * n;
                    m = q + 10 * n;

                    // offset sprite
                    x += 5;
                    y += 5;

                    // set color

                    LibGame.setColor(q);

                    // advance the animation unless paused

                    if (!matchPaused) {
                        // lastOffsetX is shared by every row-6 tile drawn, so each such call moves
                        // the sparkle on. It never advances while the timer is paused.
                        lastOffsetX++;
                    }

                    // decide which frame to draw
                    switch (lastOffsetX >> 1) {
                        case 0:

                            LibGame.fillRoundRect(x - 3, y - 9, 3, 3, 5, 5);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 13, 4, 4, 8, 8);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 5, y - 6, 3, 3, 6, 6);
                            break;

                        case 1:

                            LibGame.fillRoundRect(x - 3, y - 10, 3, 3, 6, 6);
                            LibGame.setColor(p);

                            LibGame.drawLine(x - 1, y - 1, x - 1, y);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 4, y - 9, 3, 3, 5, 5);
                            break;

                        case 2:


                            LibGame.fillRoundRect(x - 4, y - 11, 4, 4, 7, 7);
                            LibGame.setColor(p);

                            LibGame.fillRect(x - 1, y - 3, 2, 2);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 5, y - 13, 3, 3, 6, 6);
                            break;


                        case 3:


                            LibGame.fillRoundRect(x - 4, y - 12, 3, 3, 6, 6);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 5, 3, 3, 5, 5);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 4, y + 2, 2, 2, 4, 4);
                            break;

                        case 4:


                            LibGame.fillRoundRect(x - 5, y - 13, 4, 4, 8, 8);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 7, 3, 3, 5, 5);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 5, y + 1, 3, 3, 5, 5);
                            break;

                        case 5:

                            LibGame.fillRoundRect(x - 5, y - 2, 2, 2, 4, 4);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 9, 3, 3, 6, 6);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 4, y, 2, 2, 4, 4);
                            break;

                        case 6:

                            LibGame.fillRoundRect(x - 5, y - 4, 2, 2, 4, 4);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 10, 3, 3, 6, 6);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 5, y - 1, 3, 3, 5, 5);
                            break;

                        case 7:

                            LibGame.fillRoundRect(x - 4, y - 6, 3, 3, 6, 6);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 11, 4, 4, 7, 7);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 4, y - 3, 3, 3, 6, 6);
                            break;

                        default:

                            LibGame.fillRoundRect(x - 5, y - 8, 3, 3, 6, 6);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 12, 4, 4, 7, 7);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 5, y - 4, 2, 2, 4, 4);
                            lastOffsetX = 0;
                            break;
                    }

                    // restore offset

                    x -= 5;
                    y -= 5;
                } else {


                    // draw tile
                    q = 17 + (row == 5 ? 2 : 0);
                    LibGame.drawSpriteClipped(x, y, type * q - 3, row * 19, q, 19, kitStyle != 1 ? 2 : 3 + kitOffset);

                    if (isTrickPosition(team)) {
                        LibGame.drawSpriteClipped(x, y, type * q - 3, row * 19, q, 19, 10);
                    } else if (isDefencePosition(team)) {
                        LibGame.drawSpriteClipped(x, y, type * q - 6, row * 19, q, 19, 7);
                    }

                    // draw shield
                    if (kitStyle > 1) {
                        LibGame.drawSpriteClipped(x, y, type * q - 5, row * 19 - 4, q, 19, 3 + kitOffset);
                    }
                }
            }

            // The cursor and status icons are drawn only while drawingPitch is set.
            if (!drawingPitch) {
                return;
            }

            // For the other facing types the ball is drawn after the figure, in front.
            if (unit == ballCarrier && type != 7 && type != 0 && type != 1 && !replaying) {

                replayDrawOrder[replayFrame][10] = drawSequence++;
                drawIcon(0, ballScreenX, ballScreenY);
            }


            // Tiles at an x equal to jugglerAX or jugglerBX, and every tile while replaying is set,
            // get no status icon.
            if (x == jugglerAX || x == jugglerBX || replaying) {
                return;
            }

            // side of the controlled unit
            enemy = isLeftSide(controlledIndex);

            // Icon 27 marks the star player on the controlled side. Otherwise, in state 15, icon 34
            // marks an injured player on that side or an injured opponent. opponentInjured has 4
            // entries and playerInjured 6, which bounds id and the lineup values.
            if (id > 0 && enemy == isLeftSide(unit) && lineup[id - 1] == starPlayer) {
                // The star icon marks the star player only on the user's side.
                drawIcon(27, x + 5, y - 8);
            } else if (id > 0 && LibGame.currentScene == 15 &&
                    (enemy == isLeftSide(unit) && playerInjured[lineup[id - 1]] ||
                            enemy != isLeftSide(unit) && opponentInjured[id - 1])) {

                drawIcon(34, x + 5, y - 8);
            }

        }
    }

    /**
     * Draws one numbered sprite: srcX,srcY is the source origin, width and height its size. slot
     * is the sprite slot, 6 unless the case sets it.
     */
    protected static final void drawIcon(int icon, int x, int y) {
        // Slot 8 holds the ball and small icons, slot 5 menu pieces, and slot 6 pitch pieces.
        int slot = 6;							// image index
        int width = 0;
        int srcX = 0, srcY = 0, height = 0;			// source region
        switch (icon) {
            case 0:
                srcX = 0;
                srcY = 9;
                width = 7;
                height = 7;
                slot = 8;
                break;

            case 1:
                srcX = 52;
                srcY = 9;
                width = 10;
                height = 7;
                slot = 8;
                break;

            case 2:
                srcX = 42;
                srcY = 9;
                width = 10;
                height = 7;
                slot = 8;
                break;

            case 7:
                srcX = 0;
                srcY = 64;
                width = 63;
                height = 58;
                break;

            case 8:
                srcX = 63;
                srcY = 64;
                width = 63;
                height = 57;
                break;

            case 9:
                srcX = 111;
                srcY = 83;
                width = 15;
                height = 38;
                break;

            case 10:
                srcX = 133;
                srcY = 52;
                width = 13;
                height = 24;
                break;

            case 11:
                srcX = 32;
                srcY = 0;
                width = 32;
                height = 32;
                break;

            case 12:
                srcX = 0;
                srcY = 0;
                width = 32;
                height = 32;
                break;

            case 13:
                srcX = 0;
                srcY = 32;
                width = 32;
                height = 31;
                break;

            case 14:
                srcX = 32;
                srcY = 32;
                width = 32;
                height = 31;
                break;

            case 15:
                srcX = 126;
                srcY = 108;
                width = 20;
                height = 10;
                break;

            case 16:
                srcX = 96;
                srcY = 50;
                width = 24;
                height = 14;
                break;

            case 17:
                srcX = 126;
                srcY = 92;
                width = 20;
                height = 16;
                break;

            case 18:
                srcX = 120;
                srcY = 52;
                width = 12;
                height = 12;
                break;

            case 19:
                srcX = 64;
                srcY = 0;
                width = 32;
                height = 64;
                break;

            case 20:
                srcX = 96;
                srcY = 0;
                width = 16;
                height = 48;
                break;

            case 21:
                srcX = 126;
                srcY = 76;
                width = 10;
                height = 16;
                break;

            case 22:
                srcX = 118;
                srcY = 32;
                width = 28;
                height = 20;
                break;

            case 23:
                srcX = 112;
                srcY = 0;
                width = 16;
                height = 8;
                break;

            case 24:
                srcX = 112;
                srcY = 0;
                width = 32;
                height = 32;
                break;

            case 25:
                srcX = 117;
                srcY = 93;
                width = 68;
                height = 32;
                slot = 5;
                break;

            case 26:
                srcX = 112;
                srcY = 93;
                width = 5;
                height = 9;
                slot = 5;
                break;

            case 27:
                srcX = 14;
                srcY = 9;
                width = 7;
                height = 6;
                slot = 8;
                break;

            case 28:
                srcX = 0;
                srcY = 63;
                width = 180;
                height = 30;
                slot = 5;
                break;

            case 29:
                srcX = 0;
                srcY = 37;
                width = 240;
                height = 26;
                slot = 5;
                break;

            case 30:
                srcX = 0;
                srcY = 107;
                width = 112;
                height = 182;
                slot = 5;
                break;

            case 31:
                srcX = 0;
                srcY = 0;
                width = 240;
                height = 37;
                slot = 5;
                break;

            case 32:
                srcX = 0;
                srcY = 57;
                width = 150;
                height = 50;
                slot = 8;
                break;

            case 33:
                srcX = 21;
                srcY = 9;
                width = 21;
                height = 10;
                slot = 8;
                break;

            case 34:
                srcX = 7;
                srcY = 9;
                width = 7;
                height = 7;
                slot = 8;
                break;

            default: {
                // glyph strip starts at icon 35; icons from 43 on are drawn in a frame
                int first = 35;
                if (icon >= 43) {

                    drawButtonFrame(x, y);

                    // choose black background
                    LibGame.setColor(0);

                    // draw backing
                    LibGame.fillRect(x + 3, y + 5, 16, 12);

                    // offset sprite
                    x += 5;
                    y += 7;
                    first = 43;
                }

                // Glyphs are 13 pixels wide. For example, icon 40 draws glyph 5, and icon 45 draws
                // glyph 2 inside a button frame.
                srcX = 13 * (icon - first);
                srcY = 0;
                width = 13;
                height = 9;
                slot = 8;
                break;
            }
        }

        // draw sprite
        LibGame.drawSpriteClipped(x, y, srcX, srcY, width, height, slot);
    }


    /**
     * Clears both times and builds the start label, then leaves the clock unstarted for the next
     * update.
     */
    protected static final void resetMatchClock() {
        // reset timer
        pauseStartTime = -1;
        clockStartTime = -1;


        updateMatchClock();
        // The label is built with clockStartTime at -1, which gives "5:00". Clearing clockStartTime again
        // means the next updateMatchClock starts the five minutes from that later call.
        clockStartTime = -1;
    }

    protected static final void pauseMatchClock() {
        // A second pause keeps the first start time, so the whole paused span is skipped later.
        if (pauseStartTime < 0) {
            pauseStartTime = System.currentTimeMillis();
        }
        matchPaused = true;
    }

    protected static final void updateMatchClock() {
        // start the timer, or shift it past a pause
        if (clockStartTime < 0) {
            clockStartTime = System.currentTimeMillis();
            pauseStartTime = -1;
        } else if (pauseStartTime > 0) {
            // After a pause, clockStartTime moves forward by the paused span, so 20 s paused leaves the
            // remaining time unchanged. pauseStartTime returns to -1 so the shift is applied once.
            clockStartTime += (System.currentTimeMillis() - pauseStartTime);
            pauseStartTime = -1;
        }


        StringBuffer s = new StringBuffer();
        long minutes = 0, seconds = 0;

        // seconds elapsed
        seconds = (System.currentTimeMillis() - clockStartTime) / 1000;

        // check if out of time
        if (seconds > 300) {

            // When time is up the match ends, scene 44, unless the ball is in flight; then 0:00
            // shows until it lands.
            if (dragAmount == 0) {
                LibGame.requestScene(44);
            } else {
                clockText = "0:00";
            }
            return;
        } else {
            seconds = 300 - seconds;
        }

        // compute minutes/seconds left
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds %= 60;
        }

        // update clockText
        s.append(minutes).append(":");
        if (seconds < 10) {
            s.append("0");
        }
        clockText = s.append(seconds).toString();
    }

    protected static final void updateScroll() {
        // The camera aims at the ball, or at the scorer during a celebration. Near the centre line
        // the x is pulled halfway toward 2920.
        int x = playerX, y = playerY;

        // follow the goal scorer
        if (scoringSide > -1 && dragAmount == 0) {
            x = units[goalScorer][8];
            y = units[goalScorer][9];
        }

        // compute offset
        int offset = (ballCarrier > -1) ? ((isLeftSide(ballCarrier)) ? 1 : -1) * (isKeeper(ballCarrier) ? 1080 : 8640 * units[ballCarrier][11] / (units[ballCarrier][12] * 8)) : 0;

        // update x position
        int mapLength = 2920;
        int length = Math.abs(mapLength - x);
        if (length >= 365) {
            length = playerX;
        } else {
            length = Math.abs(mapLength + x) >> 1;
        }

        // update position to include offset
        y += (ballCarrier > -1 ? offset : 0);

        // horizontal scrolling
        if (644 > LibGame.screenWidth) {
            offset = LibGame.scaleDiff(length, y);
            offset -= (LibGame.screenWidth >> 1);


            // check if the view is far enough off target
            if ((scrollingX && Math.abs(offset - LibGame.cameraX) > (LibGame.screenWidth >> 5)) ||
                    (!scrollingX && Math.abs(offset - LibGame.cameraX) > (LibGame.screenWidth >> 3))) {


                // update flag
                if (!scrollingX && Math.abs(offset - LibGame.cameraX) > (LibGame.screenWidth >> 3)) {
                    scrollingX = true;
                }

                // step size
                mapLength = (dragAmount == 1 ? Math.abs(offset - LibGame.cameraX) >> 2 : Math.abs(offset - LibGame.cameraX) / 5);


                // update viewpoint
                LibGame.cameraX += (offset - LibGame.cameraX > 0 ? mapLength : -mapLength);


                // clamp
                if (LibGame.cameraX < -383) {
                    LibGame.cameraX = -383;
                }


                // buffer maximum viewpoint
                else if (LibGame.cameraX > 256 - LibGame.screenWidth + 1) {
                    LibGame.cameraX = 256 - LibGame.screenWidth + 1;
                }


                // check if finished scrolling
                if (scrollingX && Math.abs(offset - LibGame.cameraX) < (LibGame.screenWidth >> 5)) {
                    scrollingX = false;
                }
            }
        }

        // vertical scrolling
        if (334 > LibGame.screenHeight) {
            offset = LibGame.scaleSum(length, y);
            offset -= (LibGame.screenHeight >> 1);


            // check if the view is far enough off target
            if ((scrollingY && Math.abs(offset - LibGame.cameraY) > (LibGame.screenHeight >> 5)) ||
                    (!scrollingY && Math.abs(offset - LibGame.cameraY) > (LibGame.screenHeight >> 3))) {


                // update flag
                if (!scrollingY && Math.abs(offset - LibGame.cameraY) > (LibGame.screenHeight >> 3)) {
                    scrollingY = true;
                }

                // step size
                mapLength = (dragAmount == 1 ? Math.abs(offset - LibGame.cameraY) >> 2 : Math.abs(offset - LibGame.cameraY) / 5);


                // update viewpoint
                LibGame.cameraY += (offset - LibGame.cameraY > 0 ? mapLength : -mapLength);


                // clamp
                if (LibGame.cameraY < -16) {
                    LibGame.cameraY = -16;
                }


                // buffer maximum viewpoint
                else if (LibGame.cameraY > 318 - LibGame.screenHeight + 1) {
                    LibGame.cameraY = 318 - LibGame.screenHeight + 1;
                }

                // check if finished scrolling
                if (scrollingY && Math.abs(offset - LibGame.cameraY) < (LibGame.screenHeight >> 5)) {
                    scrollingY = false;
                }
            }
        }
    }



    /**
     * Sorts drawOrder ascending by y so later entries draw on top. drawOrder must hold at least 11
     * entries, and the value 10 stands for the player, sorted as though at playerY+112. On a tie,
     * ballCarrier moves after the other entry.
     */
    protected static final void sortDrawOrder() {
        int tempActor = 0;
        int upper = 0;
        int lower = 0;

        // sort criteria: y-position, active flag
        for (int i = 0; i < 10; i++) {
            upper = (drawOrder[i] == 10) ? playerY + 112 : units[drawOrder[i]][9];
            lower = (drawOrder[i + 1] == 10) ? playerY + 112 : units[drawOrder[i + 1]][9];

            // Ties put ballCarrier after the other unit, so the carrier draws on top. Restarting
            // the pass makes this a complete bubble sort.
            if (upper > lower || (upper == lower && ballCarrier == drawOrder[i])) {
                // switch actor order
                tempActor = drawOrder[i];
                drawOrder[i] = drawOrder[i + 1];
                drawOrder[i + 1] = tempActor;

                // reset pass
                i = -1;
            }
        }

    }


    /**
     * Outside the intro it scrolls the camera and ticks the clock during play. It then projects
     * every unit to the screen, clamps edge markers into view, places the ball and sorts the draw
     * order.
     */
    protected static final void updateScreenPositions() {
        if (units[0][0] != 8) {
            updateScroll();
            if (scoringSide < 0 && !matchPaused) {
                updateMatchClock();
            }
        }

        // convert grid coordinates to screen coordinates
        for (int i = 0; i < 10; i++) {
            // scaleDiff and scaleSum project pitch x and y to screen. The offsets of 8 and 19 put
            // a 17-by-19 sprite on its feet.
            units[i][2] = LibGame.scaleDiff(units[i][8], units[i][9]) - 8;
            units[i][3] = LibGame.scaleSum(units[i][8], units[i][9]) - 19;

            // Each unit starts as on screen and is cleared below when its sprite lies outside the
            // view.
            flagGrid[i][0] = true;
            units[i][6] = units[i][2];
            units[i][7] = units[i][3];

            // check x-offscreen
            if (units[i][6] + 17 < LibGame.cameraX) {
                // Off-screen units get a marker clamped to the view edge, for drawPitchForeground.
                units[i][6] = LibGame.cameraX - 1;
                flagGrid[i][0] = false;
            } else if (units[i][6] > LibGame.cameraX + LibGame.screenWidth) {
                units[i][6] = LibGame.cameraX + LibGame.screenWidth - 3;
                flagGrid[i][0] = false;
            }

            // check y-offscreen
            if (units[i][7] + 19 < LibGame.cameraY) {
                units[i][7] = LibGame.cameraY - 1;
                flagGrid[i][0] = false;
            } else if (units[i][7] > LibGame.cameraY + LibGame.screenHeight) {
                units[i][7] = LibGame.cameraY + LibGame.screenHeight - 3;
                flagGrid[i][0] = false;
            }

        }


        // The ball sprite is lifted by its height, with its 7-pixel size centred.
        ballScreenX = LibGame.scaleDiff(playerX, playerY) - 3;
        ballScreenY = LibGame.scaleSum(playerX, playerY) - barValue - 3;

        // back to front rendering
        sortDrawOrder();
    }
}
