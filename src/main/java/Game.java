public final class Game extends LibGame {

    
    protected static final int colorDarkGrey = LibGame.packRgb(72, 72, 72); 
    protected static final int colorMid = LibGame.packRgb(125, 125, 125); 
    protected static final int colorDeep = LibGame.packRgb(35, 35, 35);
    protected static final int brightGreen = LibGame.packRgb(0, 255, 128);   
    protected static final int colorDim = LibGame.packRgb(40, 40, 40);
    protected static final int colorPaleBlue = LibGame.packRgb(207, 210, 244);
    protected static final int colorNavy = LibGame.packRgb(53, 60, 116);
    protected static String message;
    protected static long[][] recordTimes = new long[10][1];
    protected static long startTime;
    protected static long lastTime;
    protected static long pauseTime;
    protected static long elapsed;
    protected static int selectedTeam = -1;
    protected static int opponentTeam = -1;
    protected static int savedSlot = -1;
    protected static boolean[][] slotFlags = new boolean[10][2];
    protected static boolean[] actorDisabled = new boolean[6];
    protected static boolean[] blocked = new boolean[4];
    protected static boolean paused = false;
    protected static boolean soundOn = true;
    protected static boolean vibrationOn = true;
    protected static boolean homeSide = true;
    protected static boolean matchRunning;
    protected static boolean replaying;
    protected static boolean goalScored = false;
    protected static boolean kickOff = false;
    protected static boolean halfTime = false;
    protected static boolean firstRun = true;
    protected static int menuSelection = -1;
    protected static int difficulty = 1;
    protected static int gameMode;
    protected static int menuScroll = 0;
    protected static int screenWidth;
    protected static int screenHeight;
    protected static int centerX;
    protected static int centerY;
    protected static int fieldWidth;
    protected static int fieldHeight;
    protected static int[][] laneTable = new int[61][11];
    protected static int homeScore;
    protected static int awayScore;
    protected static int matchClock;
    protected static int halfNumber;
    protected static int possessionTeam;
    protected static int controlledPlayer;
    protected static int markedPlayer;
    protected static int cameraX;
    protected static int cameraY;
    protected static int targetX;
    protected static int targetY;
    protected static int kickPower;
    protected static int kickAngle;
    protected static int passTarget;
    protected static int shotCharge;
    protected static int trickCountdown;
    protected static int tackleCountdown;
    protected static int lastToucher = -1;
    protected static int ballHolder = -1;
    protected static int passReceiver = -1;
    protected static int defenceFormation;
    protected static int attackFormation;
    protected static int matchDay;
    protected static int stage;
    protected static int[] counters = new int[2];
    /**
     * Identity order means no substitutions. hasSubstitution() compares this array with
     * actorOrderSaved.
     */
    protected static int[] actorOrder = {0, 1, 2, 3, 4, 5};
    protected static int[] actorOrderSaved = {0, 1, 2, 3, 4, 5};
    protected static int[] actorTimers = new int[6];
    protected static int[] scores = new int[2];
    protected static int replayFrame;
    protected static int replayLength;
    protected static int[][] teamPlayerValues = new int[8][6];
    protected static int[][] fixtures = new int[56][2];
    protected static int[] counters2 = new int[2];
    protected static int[] playerStates = new int[11];
    protected static int[][] playerPaths = new int[10][20];
    protected static int timeLimit = 2920;
    protected static int ballX;
    protected static int ballY;
    protected static int ballHeight;
    protected static int ballSpeedX;
    protected static int ballSpeedY;
    protected static int ballSpeedZ;
    protected static int ballSpin;
    protected static int ballShadowX;
    protected static int ballShadowY;
    protected static int bounceCount;
    protected static int goalTimer;
    protected static int kickOffTimer;
    protected static int whistleTimer;
    protected static int messageTimer;
    protected static int messageId;
    protected static int menuCursor;
    protected static int menuTop;
    protected static int menuCount;
    protected static int scrollY;
    protected static int helpLine;
    protected static int dialogState;
    protected static int confirmChoice;
    protected static int optionCursor;
    protected static int soundVolume;
    protected static int fixtureRound;
    protected static int tableCursor;
    protected static int viewWidth;
    protected static int viewHeight;
    protected static int fieldLeft;
    protected static int fieldTop;
    protected static int fieldRight;
    protected static int fieldBottom;
    protected static int goalWidth;
    protected static int goalDepth;
    protected static int[][] fieldMap = new int[45][61];
    protected static int borderSize = 40;
    protected static int starX;
    protected static int starY;
    protected static int starTimer;
    protected static int injuredPlayer;
    protected static int injuryTimer;
    protected static int substituteCursor;
    protected static int styleCursor;
    protected static int statCursor;
    protected static int frameCount;
    protected static int animationFrame;
    protected static int blinkTimer;
    protected static int keyRepeat;
    protected static int doubleTapTimer;
    protected static int holdTimer;
    protected static int lastKey;
    protected static int pressedKey;
    protected static int aimDirection;
    protected static int aiDelay;
    protected static boolean needsRedraw = false;
    protected static boolean saveRequested = false;
    
    
    protected final String textOf(int key) {
        // Any negative key yields a single space. A key past the end of the array throws.
        if(key < 0)
            return " ";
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
        // The array is rebuilt on every call. The last sixteen entries are eight team names
        // followed by eight city names, in the same team order used elsewhere.
        return texts[key];
    }    
    
    
    /**
     * The player index must be 0..5, since each team has exactly six names.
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
        LibGame.drawText(name, x, y);
    }    

    protected static final int getPlayerX(int team) {
        int[] kx = {106,100,52,113,62,107,206,102};
        // Adds a fixed offset of 8 to the table value. For example, team 2 gives 52 + 8 = 60.
        return kx[team] + 8;
    }

    protected static final int getPlayerY(int team) {
        int[] ky = {28,26,112,40,96,28,41,72};
        // Adds a fixed offset of 63. For example, team 2 gives 112 + 63 = 175.
        return ky[team] + 63;
    }

    // colour style of a team
    protected static final int getPositionType(int team) {
        // Values range over 0..5. Style 0 has no sprite in setMatchup, and style 5 draws with the
        // default colour.
        int[] side = {1,4,3,3,2,0,3,5};
        return side[team];
    }

    // alternate colour style, used when both teams share the same one
    protected static final int getPositionMode(int team) {
        // Only consulted when both teams' main styles are equal.
        int[] mid = {0,0,0,0,3,3,0,0};
        return mid[team];
    }    
    
    protected static final boolean isTrickPosition(int team) {
        boolean[] trick = {false,false,false,false,true,false,false,true};
        return trick[team];
    }
  
    protected static final boolean isDefencePosition(int team) {
        boolean[] cap = {false,false,true,true,true,false,true,true};
        return cap[team];
    }    
    
    // updates players matchup
    protected static final void setMatchup(int attackingTeam, int defendingTeam) {
        // Must be read before counters[0] is overwritten below, because sprite 3 is reloaded only
        // when the attacking style changes.
        int prevAttack = getPositionType(counters[0]);
        // Likewise saved before defenceFormation is replaced, so that sprite 4 is reloaded only on
        // a change.
        int prevMid = defenceFormation;
        int newAttack = getPositionType(attackingTeam);
        int newMid = getPositionType(defendingTeam);
        // When both teams share a style, the defending side switches to its alternate so the two
        // sides differ.
        if(newAttack == newMid)
            newMid = getPositionMode(defendingTeam);
        defenceFormation = newMid;
        
        if(isTrickPosition(attackingTeam) || isTrickPosition(defendingTeam)) {
            // The null check keeps an already loaded sprite from being loaded again. The sprite is
            // dropped when neither team needs it.
            if(sprites[10] == null)
                loadSprite(10, "n");
        }
        else
            unloadSprite(10);
        
        if(isDefencePosition(attackingTeam) || isDefencePosition(defendingTeam)) {
            if(sprites[7] == null)
                loadSprite(7, "h");
        }
        else
            unloadSprite(7);
        
        // Style 0 has no sprite of its own, so slot 3 is emptied for it. Any style change also
        // empties it before the new one loads.
        if(newAttack==0 || newAttack!=prevAttack)
            unloadSprite(3);
        
        // The sprite name is the style number as text, for example style 3 loads "3".
        if(newAttack>0 && newAttack!=prevAttack)
            loadSprite(3, new StringBuffer().append(newAttack).toString());
        
        if(newMid==0 || newMid!=prevMid)
            unloadSprite(4);

        if(newMid>0 && newMid!=prevMid) {
            loadSprite(4, new StringBuffer().append(newMid).toString());
        }
        
        // The product is zero whenever either team index is 0.
        if(attackingTeam*defendingTeam == 0) {
            if(sprites[9] == null)
                loadSprite(9, "e");
        }
        else
            unloadSprite(9);
        
        counters[0] = attackingTeam;
        counters[1] = defendingTeam;       
        // Resets both lineups to identity order, so hasSubstitution() returns false right after a
        // new matchup.
        for(int i=0; i<6; i++) {
            actorOrder[i] = i;
            actorOrderSaved[i] = i;
            actorTimers[i] = 0x2000;
            actorDisabled[i] = false;
            // blocked has only 4 entries, so only the first four indices are cleared.
            if(i<4)
                blocked[i] = false;
        }
        // Both sides restart on the middle map of getTeamSlot().
        counters2[0] = counters2[1] = 1;
    }

    // sets the drawing colour of a team's style
    protected static final void drawTeamColor(boolean team) {
        // get team style...
        int style = team ? getPositionType(counters[0]) : defenceFormation;
        // .. and set the colour
        switch(style) {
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
            // Covers style 5 and any value outside 0..4.
            default:
                LibGame.setColor(LibGame.packRgb(26, 151, 26));
                break;
        }        
    }        
    
    // attribute rating of a player
    protected static final int getPlayerRating(int team, int position) {
        int index = 0;
        int i = 0;
        boolean down = true;
        // In scenes 36 and 11 the side comes from homeSide and the position is used directly as
        // the slot, with no offset or reordering.
        if(scene==36 || scene==11) {
            down = homeSide;
            index = counters[down ? 0 : 1];
            i = position;
        }
        else {
            // up or down team?
            down = isLeftSide(position);
            index = counters[down ? 0 : 1];
            // translate player to team index
            i = position - 1 - (down ? 0 : 5);
            // Only the side matching homeSide goes through actorOrder, so substitutions change its
            // ratings while the other side keeps its default order.
            if(homeSide && down || !homeSide && !down)
                i = actorOrder[i];
        }
        // Team index 0 at position 0 skips the table and always rates 0x40.
        if(index == 0) {
            if(position == 0)
                return 0x40;
        }
        // Picks the table by the first argument, then the row by the team index from counters (8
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
        int base = rates[team][index][i];
        // Each row drops by 2 per team index, floored at 2. For example, base 50 at index 7 gives
        // 50 - 14 = 36, and base 14 at index 7 gives max(2, 0) = 2.
        return Math.max(2, base - index*2);
    }

    /*
    * tells if the team lineup is different from default lineup
    */
    protected static final boolean hasSubstitution() {
        // True as soon as any slot differs from the saved order. Both arrays hold the same values
        // after setMatchup().
        for(int i=0; i<6; i++)
            if(actorOrder[i] != actorOrderSaved[i])
                return true;
        return false;
    }
    
    /*
    * value for the team's style at the current stage
    */
    protected static final int getTeamSlot(boolean team) {
        int side = team ? 0 : 1;
        // counters2 selects one of three maps: 0, 1, and any other value.
        switch(counters2[side]) {
            case 0: {
                int[][] map = {
                   { 1,1,1,4,2,2,4,1,1,4,3,3 },
                   { 4,3,3,4,1,1,1,2,2,4,1,1 }};
                // Rows are indexed by side and columns by stage, so stage must be within 0..11.
                return map[side][stage];
            }
            case 1: {
                int[][] map = {
                { 1,1,2,4,4,4,4,1,3,4,4,4 },
                { 4,4,4,4,3,1,1,4,4,4,2,1 }};
                return map[side][stage];
            }
            default: {
                int[][] map = {
                { 1,2,4,4,4,4,4,3,4,4,4,4 },
                { 4,4,4,4,4,3,1,4,4,4,4,2 }};
                return map[side][stage];
            }
        }
    }

    protected static final int getSlotValue(boolean offensive, boolean active, int team) {
        // Always uses the current stage; callers cannot pass another one.
        return computeOffset(offensive, active, team, stage);
    }
}
