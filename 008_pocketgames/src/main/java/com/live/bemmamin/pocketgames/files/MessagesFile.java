/*
 * Loads messages.yml through FileHandler, registering a default text for each chat message, help
 * page and list-command setting, and keeps the values in fields that the getters return. The
 * constructor runs setDefaults and then save, so one pass fills every field and then writes the
 * file. One shared instance is created lazily by getInstance and replaced as a whole by reload.
 * The nested ListCommandMessage reads its own keys through the outer instance's add while
 * setDefaults is still running.
 */
package com.live.bemmamin.pocketgames.files;

import com.live.bemmamin.pocketgames.Main;

import java.util.Arrays;

public class MessagesFile extends FileHandler {
	/**
	 * Shared instance; null until getInstance first runs, and overwritten by reload.
	 */
	private static MessagesFile file;

	/**
	 * Kept as a plain String rather than a Message because the other texts refer to it through the
	 * %prefix% placeholder.
	 */
	private String pluginPrefix;
	/**
	 * Each field wraps the text that add returns for its key under "Messages.", with the default
	 * given in setDefaults; none of them change until a new instance is built.
	 */
	private Message noPerm, reloadKick, playerOnly,
			configReload, unknownGame, noCommands, invalidArgs, invalidFile, fileReset, sectionFileReset,
			databaseReset, databaseTableReset, damaged, disabledWorld, playerNotOnline,
			databaseNotEnabled, somethingWentWrong,
			invulnerabilityON, invulnerabilityOFF, maxPlayers, checkCommandPlaying, checkCommandNotPlaying,
			checkCommandMenu, targetPlayerNoPerm, duelInviteSent, duelInviteReceived, duelInviteDeclined,
			duelInviteAccepted, noInvite, isPlaying, duelInviteDelay, maxInactivity, duelInviteExpired,
			disabledGame, challengeableToggled, cantChallengePlayer;
	/**
	 * Multi-line help pages built from string lists, stored under "Help." rather than "Messages.".
	 */
	private Message pocketGamesHelp, adminHelp;
	/**
	 * Groups the settings that the list command combines into a game list.
	 */
	private ListCommandMessage listCommandMessage;

	/**
	 * The plugin instance and the file name go to FileHandler, which must provide a usable config
	 * before setDefaults calls add.
	 */
	public MessagesFile() {
		super(Main.getPlugin(Main.class), "messages.yml");

		// setDefaults must run before save, so the header and every key that add registers are in
		// place when the file is written.
		setDefaults();
		save();
	}

	/**
	 * Creates the instance on first call and returns the same one after that, until reload swaps
	 * it.
	 */
	public static MessagesFile getInstance() {
		file = file == null ? new MessagesFile() : file;
		return file;
	}

	/**
	 * Builds a fresh instance so edits to messages.yml are read again; Message objects fetched
	 * from the old instance keep the old texts.
	 */
	public static void reload() {
		file = new MessagesFile();
	}
	
	private void setDefaults() {
		// The header holds the syntax guide for server owners, for example
		// ["Message","/Command","Hover","Suggest"] makes a clickable part that suggests rather
		// than runs the command. It is set before any add call so it is present when save writes
		// the file.
		getConfig().options().header("This is a Message file for all Pocket Games.\n" +
				"All messages are fully customizable and support color codes, formatting and ASCII symbols.\n" +
				"Set the prefix and use %prefix% to add the plugins prefix to a message.\n" +
				"Prepend any message with <ActionBar> to send it as an ActionBar message.\n" +
				"Leave a message blank ('') to disable it.\n" +
				"\n" +
				"You can also create messages with Hover and Click events. Syntax options: (Space between comma and quote is NOT allowed)\n" +
				" - [\"Message\",\"/Command\"]\n" +
				" - [\"Message\",\"Hover\"]\n" +
				" - [\"Message\",\"/Command\",\"Hover\"]\n" +
				" - [\"Message\",\"/Command\",\"Suggest\"]\n" +
				" - [\"Message\",\"/Command\",\"Hover\",\"Suggest\"]\n" +
				"You can add as many events to a message as you want. Example:\n" +
				"'%prefix% Click to [\"&a&nAccept\",\"/pg duel accept\",\"&aClick to accept!\"] &aor [\"&c&nDeny\",\"/pg duel deny\",\"&cClick to deny!\"]&a!'\n" +
				"The \"Suggest\" tag is used if the click event should suggest the command. Default is Run.\n");

		// The key "Prefix" sits at the top level, outside "Messages.", and the value is returned
		// as a raw String without a Message wrapper.
		this.pluginPrefix = add("Prefix", "&7[&ePocket Games&7]");
		this.noPerm = new Message(add("Messages.noPermission", "%prefix% &cYou do not have permission to do this!"));
		this.reloadKick = new Message(add("Messages.reloadKick", "%prefix% &cServer reload. Kicked from game!"));
		this.playerOnly = new Message(add("Messages.playerOnly", "%prefix% &cCommand can only be used as a Player!"));
		this.configReload = new Message(add("Messages.configReload", "%prefix% &aConfiguration files successfully reloaded!"));
		this.unknownGame = new Message(add("Messages.unknownGame", "%prefix% &cUnknown game!"));
		// This default has no %prefix%, unlike the texts around it.
		this.noCommands = new Message(add("Messages.noCommands", "Unknown command. Type \"/help\" for help."));
		this.invalidArgs = new Message(add("Messages.invalidArgs", "%prefix% &cInvalid args!"));
		this.invalidFile = new Message(add("Messages.invalidFile", "%prefix% &cInvalid filename!"));
		this.fileReset = new Message(add("Messages.fileReset", "%prefix% &a&n%file%&a has been successfully reset!"));
		this.sectionFileReset = new Message(add("Messages.sectionFileReset", "%prefix% &a&n%section%&a in &a&n%file%&a has been successfully reset!"));
		this.databaseNotEnabled = new Message(add("Messages.databaseNotEnabled", "%prefix% &cDatabase is not enabled!"));
		this.databaseReset = new Message(add("Messages.databaseReset", "%prefix% &aDatabase has been successfully reset!"));
		this.databaseTableReset = new Message(add("Messages.databaseTableReset", "%prefix% &aDatabase table &a&n%table%&a has been successfully reset!"));
		this.damaged = new Message(add("Messages.damaged", "%prefix% &cPlease stand a safe place when playing!"));
		this.disabledWorld = new Message(add("Messages.disabledWorld", "%prefix% &cThis world has been disabled!"));
		this.playerNotOnline = new Message(add("Messages.playerNotOnline", "%prefix% &cPlayer is not online!"));
		this.somethingWentWrong = new Message(add("Messages.somethingWentWrong", "%prefix% &cSomething went wrong. Please contact a server moderator!"));
		this.invulnerabilityON = new Message(add("Messages.invulnerabilityON", "%prefix% &aYou are now invulnerable!"));
		this.invulnerabilityOFF = new Message(add("Messages.invulnerabilityOFF", "%prefix% &aYou are no longer invulnerable!"));
		this.maxPlayers = new Message(add("Messages.maxPlayers", "%prefix% &cToo many players playing. Try again later!"));
		this.checkCommandPlaying = new Message(add("Messages.checkCommandPlaying", "%prefix% &a%player% &eis playing &a%game%!"));
		this.checkCommandNotPlaying = new Message(add("Messages.checkCommandNotPlaying", "%prefix% &a%player% &eis not playing!"));
		this.checkCommandMenu = new Message(add("Messages.checkCommandMenu", "%prefix% &a%player% &eis currently viewing the Pocket Games Menu!"));
		this.targetPlayerNoPerm = new Message(add("Messages.targetPlayerNoPerm", "%prefix% &cThe targeted player does not have permission to do this!"));
		this.duelInviteSent = new Message(add("Messages.duelInviteSent", "%prefix% &aYour duel invite has been sent!"));
		// The default shows the event syntax in use: one message with two clickable parts, Accept
		// running "/pg duel accept" and Deny running "/pg duel deny", each with its own hover
		// text.
		this.duelInviteReceived = new Message(add("Messages.duelInviteReceived", "%prefix% &a%player% has invited you to play %game%! Click to [\"&a&nAccept\",\"/pg duel accept\",\"&aClick to accept!\"]&a or [\"&c&nDeny\",\"/pg duel deny\",\"&cClick to deny!\"]&a!"));
		this.duelInviteDeclined = new Message(add("Messages.duelInviteDeclined", "%prefix% &c%player% has declined your duel invite!"));
		this.duelInviteAccepted = new Message(add("Messages.duelInviteAccepted", "%prefix% &a%player% has accepted your duel invite!"));
		this.duelInviteDelay = new Message(add("Messages.duelInviteDelay", "%prefix% &cPlease wait before sending another invite!"));
		this.duelInviteExpired = new Message(add("Messages.duelInviteExpired", "%prefix% &cYour duel invite has expired!"));
		this.noInvite = new Message(add("Messages.noInvite", "%prefix% &cYou have not been invited to a game!"));
		this.isPlaying = new Message(add("Messages.isPlaying", "%prefix% &cPlayer is already playing!"));
		this.maxInactivity = new Message(add("Messages.maxInactivity", "%prefix% &cYou have been inactive for too long!"));
		this.disabledGame = new Message(add("Messages.disabledGame", "%prefix% &cThis game has been disabled in 1.14 and up!"));		
		this.challengeableToggled = new Message(add("Messages.challengeableToggled", "%prefix% &aChallengeable set to: &e%challengeable%"));
		this.cantChallengePlayer = new Message(add("Messages.cantChallengePlayer", "%prefix% &cCan't challenge player!"));

		// Created at this point in setDefaults, so its "Messages.ListCommand." keys are registered
		// after the single-line messages and before the help pages.
		this.listCommandMessage = new ListCommandMessage(this);

		// Each list element is one line of the help page. Elements with a fourth "Suggest" field,
		// such as the menu and play entries, put the command in the chat box instead of running
		// it. The command texts that end in a space leave room for the player to type an argument.
		this.pocketGamesHelp = new Message(add("Help.PocketGames", Arrays.asList(
				"&9&m&l----------------------------------",
				" &7&oBelow is a list of all Pocket Games commands:",
				"[\" &7&l● &e/pocketgames help\",\"/pocketgames help\",\"&eOpens this help page.\n\n&7&oClick to run command.\"]",
				"[\" &7&l● &e/pocketgames menu [player]\",\"/pocketgames menu \",\"&eOpens the Pocket Games main menu.\n\n&7&oClick to suggest command.\",\"Suggest\"]",
				"[\" &7&l● &e/pocketgames multiplayer [player]\",\"/pocketgames multiplayer\",\"&eOpens the Pocket Games multiplayer menu.\n\n&7&oClick to run command.\"]",
				"[\" &7&l● &e/pocketgames spectate [player]\",\"/pocketgames spectate \",\"&eOpens the Pocket Games spectator menu.\n\n&7&oClick to run command.\"]",
				"[\" &7&l● &e/pocketgames play <game> [player]\",\"/pocketgames play \",\"&ePlay the specified game or \n&eopen the game for a [player].\n\n&7&oClick to suggest command.\",\"Suggest\"]",
				"[\" &7&l● &e/pocketgames highscore <game> [player]\",\"/pocketgames highscore \",\"&eOpen the highscore for the specified game\n&eor open the highscore for a [player].\n\n&7&oClick to suggest command.\",\"Suggest\"]",
				"[\" &7&l● &e/pocketgames duel <accept/deny/toggle/player> [game]\",\"/pocketgames duel \",\"&eChallenge a player in a multiplayer game,\n&eaccept/deny a challenge\n&eor toggle challenges.\n\n&7&oClick to suggest command.\",\"Suggest\"]",
				"[\" &7&l● &e/pocketgames check <player>\",\"/pocketgames check \",\"&eCheck if a player is playing a Pocket Game.\n\n&7&oClick to suggest command.\",\"Suggest\"]",
				"[\" &7&l● &e/pocketgames list\",\"/pocketgames list\",\"&eView a list of all available\nsingle player Pocket Games.\n\n&7&oClick to run command.\"]",
				" &7&oHover over any command to see usage!",
				"&9&m&l----------------------------------")));

		// Same layout as the player help, listing the /pga admin commands; the reset entries warn
		// in their hover text that the action cannot be undone.
		this.adminHelp = new Message(add("Help.Admin", Arrays.asList(
				"&9&m&l----------------------------------",
				" &7&oBelow is a list of all Pocket Games Admin commands:",
				"[\" &7&l● &e/pga help\",\"/pocketgamesadmin help\",\"&eOpens this help page.\n\n&7&oClick to run command.\"]",
				"[\" &7&l● &e/pga reset file < file> [section]\",\"/pocketgamesadmin reset file \",\"&eReset a configuration file to default\nor a section in highscores.yml.\n\n&c&oThis is irreversible!\n&7&oClick to suggest command.\",\"Suggest\"]",
				"[\" &7&l● &e/pga reset database [table]\",\"/pocketgamesadmin reset database \",\"&eReset the whole database to default\nor just a table with the [table] parameter.\n\n&c&oThis is irreversible!\n&7&oClick to suggest command.\",\"Suggest\"]",
				"[\" &7&l● &e/pga info\",\"/pocketgamesadmin info\",\"&eDisplays info about the plugin.\n\n&7Click to run command.\"]",
				"[\" &7&l● &e/pga reload\",\"/pocketgamesadmin reload \",\"&eReload all Pocket Games configurations.\n\n&7&oClick to run command.\"]",
				" &7&oHover over any command to see usage!",
				"&9&m&l----------------------------------")));
	}

	/**
	 * Returns the stored prefix text as it is, with no color codes translated by this class.
	 */
	public String getPluginPrefix() {
		return this.pluginPrefix;
	}

	public Message getNoPerm() {
		return this.noPerm;
	}

	public Message getReloadKick() {
		return this.reloadKick;
	}

	public Message getPlayerOnly() {
		return this.playerOnly;
	}

	public Message getConfigReload() {
		return this.configReload;
	}

	public Message getUnknownGame() {
		return this.unknownGame;
	}

	public Message getNoCommands() {
		return this.noCommands;
	}

	public Message getInvalidArgs() {
		return this.invalidArgs;
	}

	public Message getInvalidFile() { return this.invalidFile; }

	public Message getFileReset() { return this.fileReset; }

	public Message getSectionFileReset() { return this.sectionFileReset; }

	public Message getDatabaseReset() {
		return this.databaseReset;
	}

	public Message getDatabaseTableReset() {
		return this.databaseTableReset;
	}

	public Message getDamaged() {
		return this.damaged;
	}

	public Message getDisabledWorld() {
		return this.disabledWorld;
	}

	public Message getPlayerNotOnline() {
		return this.playerNotOnline;
	}

	public Message getDatabaseNotEnabled() {
		return this.databaseNotEnabled;
	}

	public Message getSomethingWentWrong() {
		return this.somethingWentWrong;
	}

	public Message getInvulnerabilityON() {
		return this.invulnerabilityON;
	}

	public Message getInvulnerabilityOFF() {
		return this.invulnerabilityOFF;
	}

	public Message getMaxPlayers() {
		return this.maxPlayers;
	}

	public Message getCheckCommandPlaying() {
		return this.checkCommandPlaying;
	}

	public Message getCheckCommandNotPlaying() {
		return this.checkCommandNotPlaying;
	}

	public Message getCheckCommandMenu() {
		return checkCommandMenu;
	}

	public Message getTargetPlayerNoPerm() {
		return this.targetPlayerNoPerm;
	}

	public Message getDuelInviteSent() {
		return this.duelInviteSent;
	}

	/**
	 * Returns the invite text that carries the clickable Accept and Deny parts.
	 */
	public Message getDuelInviteReceived() {
		return this.duelInviteReceived;
	}

	public Message getDuelInviteDeclined() {
		return this.duelInviteDeclined;
	}

	public Message getDuelInviteAccepted() {
		return this.duelInviteAccepted;
	}

	public Message getNoInvite() {
		return this.noInvite;
	}

	public Message getIsPlaying() {
		return this.isPlaying;
	}

	public Message getDuelInviteDelay() {
		return duelInviteDelay;
	}

	public Message getMaxInactivity() {
		return this.maxInactivity;
	}

	public Message getDuelInviteExpired() {
		return duelInviteExpired;
	}

	public Message getDisabledGame() {
		return this.disabledGame;
	}

	public Message getChallengeableToggled() {
		return challengeableToggled;
	}

	public Message getCantChallengePlayer() {
		return cantChallengePlayer;
	}

	/**
	 * Returns the player help page built from the "Help.PocketGames" list.
	 */
	public Message getPocketGamesHelp() {
		return pocketGamesHelp;
	}

	public Message getAdminHelp() {
		return adminHelp;
	}

	/**
	 * Returns the holder built during setDefaults; a reload replaces it along with the outer
	 * instance.
	 */
	public ListCommandMessage getListCommandMessage() {
		return listCommandMessage;
	}

	/**
	 * Holds the messages used by the list command
	 */
	public static final class ListCommandMessage {

		private final MessagesFile messagesFile;

		/**
		 * Lines shown above the game entries, read from a list key.
		 */
		private final Message header;

		// Message config strings

		private final String entryPrepend, entryGame, entrySeparator, entryAppend;

		/**
		 * Read as a boolean from config, default false.
		 */
		private final boolean entrySeparatorEndOfLine;

		/**
		 * Read as an int from config, default 35.
		 */
		private final int entryLength;

		/**
		 * Lines shown after the game entries, read from a list key like the header.
		 */
		private final Message footer;

		/**
		 * Private, so only MessagesFile creates it, and only from setDefaults, once the outer
		 * config is available for add.
		 */
		private ListCommandMessage(MessagesFile messagesFile) {
			this.messagesFile = messagesFile;

			this.header = new Message(messagesFile.add("Messages.ListCommand.header", Arrays.asList(
					"&9&m&l---------------------------------",
					" &7&oBelow is a list of all available Pocket Games:")));
			// The default starts the entry with a space and a grey bullet, matching the bullets on
			// the help pages.
			this.entryPrepend = messagesFile.add("Messages.ListCommand.Entry.prepend", " &7&l● ");

			// The default uses the click syntax: the game name shown in yellow runs "/pocketgames
			// play %game%" when clicked, with "Click to play." as hover text. %game% appears in
			// both the shown text and the command.
			this.entryGame = messagesFile.add("Messages.ListCommand.Entry.game", "[\"&e%game%\",\"/pocketgames play %game%\",\"&7&oClick to play.\"]");

			// The default is a grey comma followed by a space.
			this.entrySeparator = messagesFile.add("Messages.ListCommand.Entry.separator", "&7, ");

			// Unlike the String settings, this one calls the boolean form of add and keeps a
			// primitive.
			this.entrySeparatorEndOfLine = messagesFile.add("Messages.ListCommand.Entry.separatorEndOfLine", false);

			// The default is an empty string, so nothing is appended unless the file sets a value.
			this.entryAppend = messagesFile.add("Messages.ListCommand.Entry.append", "");

			// Uses the int form of add; a value edited in the file replaces 35 when a new instance
			// is built.
			this.entryLength = messagesFile.add("Messages.ListCommand.Entry.length", 35);

			// Two lines by default, a hint about clicking a game title and a closing rule that
			// matches the header's rule line.
			this.footer = new Message(messagesFile.add("Messages.ListCommand.footer", Arrays.asList(
					" &7&oClick on any Game Title to play that game!",
					"&9&m&l---------------------------------")));
		}

		/**
		 * Returns the header as a Message built from a list, unlike the entry settings, which are
		 * returned as raw Strings.
		 */
		public Message getHeader() {
			return this.header;
		}

		public Message getFooter() {
			return this.footer;
		}

		public String getEntryPrepend() {
			return this.entryPrepend;
		}

		public String getEntryGame() {
			return this.entryGame;
		}

		public String getEntrySeparator() {
			return this.entrySeparator;
		}

		public boolean isEntrySeparatorEndOfLine() {
			return this.entrySeparatorEndOfLine;
		}

		public String getEntryAppend() {
			return this.entryAppend;
		}

		/**
		 * Returns the int read from "Messages.ListCommand.Entry.length", 35 unless the file sets
		 * another value.
		 */
		public int getEntryLength() {
			return this.entryLength;
		}

	}

}
