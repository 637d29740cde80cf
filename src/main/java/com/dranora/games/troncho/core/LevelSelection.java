/*
 * Shows level selection in pages of 15 levels. init works out the page holding the current level
 * and calls showPage. showPage calls pause to discard the previous page, then rebuilds the whole
 * UI: a title, three rows of five level buttons and a navigation row with back and four page
 * buttons. Each level button shows its number and a zero-padded high score from storage. Its icon
 * and style depend on the stored MAX_LEVEL_PASS value and the current mode. Clicks go through
 * activateLevel, which starts only levels up to that stored maximum.
 */
package com.dranora.games.troncho.core;

import playn.core.Font;
import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.PlayN;
import playn.core.util.Callback;

import react.UnitSlot;

import tripleplay.ui.Background;
import tripleplay.ui.Button;
import tripleplay.ui.Group;
import tripleplay.ui.Icons;
import tripleplay.ui.Interface;
import tripleplay.ui.Label;
import tripleplay.ui.Root;
import tripleplay.ui.Style;
import tripleplay.ui.Styles;
import tripleplay.ui.Stylesheet;
import tripleplay.ui.layout.AxisLayout;

public class LevelSelection extends MenuItem {

	private Interface iface;
	private GroupLayer layer;
	private Label titleLabel;
	Troncho troncho;
	
	public LevelSelection(Troncho troncho){
		this.troncho = troncho;
	};
	private static String purchaseJWT=null;
	
	
	@Override
	public String name() {
		return "Select Level";
	}

	@Override
	public void init() {
		
		
		Troncho.hideAds();
		int selectedPage=1;
		try{
			String p = TronchoController.getLevelNum();
			// Level 16 gives (16-1)/15+1 = 2, and level 15 gives page 1. If the level string fails
			// to parse, the page stays 1.
			selectedPage= Integer.parseInt(p);
			// each page holds 15 levels
			selectedPage =((selectedPage-1)/15)+1;
		}catch (Exception e) {
		}
		
		
		showPage(selectedPage);
	}

	public void showPage(int pageNum) {
		// Because the previous layer is destroyed here, page buttons can call showPage from inside
		// the page they replace.
		pause();
		Troncho.hideAds();
		layer = PlayN.graphics().createGroupLayer();
		PlayN.graphics().rootLayer().add(layer);
		iface = new Interface();
		Font font = PlayN.graphics().createFont("Helvetica", Font.Style.BOLD_ITALIC, 20);
		Styles buttonStyles = Styles.none()
				.add(Style.BACKGROUND.is(Background.solid(0x221100AA)),
						Style.FONT.is(font),
						Style.COLOR.is(0xFF227700))
						.addSelected(Style.BACKGROUND.is(Background.solid(backgroundcolorSelected)));
	
		Styles selectedbuttonStyles = Styles.none()
				.add(Style.BACKGROUND.is(Background.solid(0x55555555)),
						Style.FONT.is(font))
						.addSelected(Style.BACKGROUND.is(Background.solid(0xAAAAAAAA)));
	
		Styles disablebuttonStyles = Styles.none()
				.add(Style.BACKGROUND.is(Background.solid(0x771100AA)),
						Style.FONT.is(font))
						.addSelected(Style.BACKGROUND.is(Background.solid(0x11111111)));
		
		
	
		// stylesheets for the root
		Stylesheet rootSheet = Stylesheet.builder().
				add(Button.class, buttonStyles).
				create();

		Root root = iface.createRoot(AxisLayout.vertical().gap(20), rootSheet);
		root.setSize(PlayN.graphics().width(), PlayN.graphics().height());
		root.addStyles(Styles.make(Style.BACKGROUND.is(Background.solid(backgroundcolor))));
		layer.add(root.layer);
		titleLabel = new Label("Select Level");
		
		tripleplay.ui.Button back = new tripleplay.ui.Button("");
		tripleplay.ui.Button page1 = new tripleplay.ui.Button("");
		tripleplay.ui.Button page2 = new tripleplay.ui.Button("");
		tripleplay.ui.Button page3 = new tripleplay.ui.Button("");
		tripleplay.ui.Button page4 = new tripleplay.ui.Button("");
		
		
		// Child order matters: index 0 is the title, 1 to 3 are the level rows and 4 is the
		// navigation row, which the childAt calls below rely on.
		root.add(titleLabel,
				new Group(AxisLayout.horizontal().gap(20).offStretch()),
				new Group(AxisLayout.horizontal().gap(20).offStretch()),
				new Group(AxisLayout.horizontal().gap(20).offStretch()),
				new Group(AxisLayout.horizontal().gap(20).offStretch()));		
		
		Setting.loadImageN(back,"backtomenu.png");
		Setting.loadImageN(page1,"levels_page1.png");
		Setting.loadImageN(page2,"levels_page2.png");
		Setting.loadImageN(page3,"levels_page3.png");
		Setting.loadImageN(page4,"levels_page4.png");
		

		((Group)root.childAt(4)).add(back, page1, page2, page3, page4);
		
		// Any other pageNum, including 4, leaves every page button with the default style.
		if(pageNum==1){
			page1.setStyles(selectedbuttonStyles);
		}else if(pageNum==2){
			page2.setStyles(selectedbuttonStyles);
		}else if(pageNum==3){
			page3.setStyles(selectedbuttonStyles);
		}
		
		back.clicked().connect(new UnitSlot() {
			public void onEmit() {
				troncho.backToMenu();
				TronchoController.clickButton();
			}
		});
		page1.clicked().connect(new UnitSlot() {
			public void onEmit() {
				showPage(1);
				TronchoController.clickButton();
			}
		});
		page2.clicked().connect(new UnitSlot() {
			public void onEmit() {
				showPage(2);
				TronchoController.clickButton();
			}
		});
		
		page3.clicked().connect(new UnitSlot() {
			public void onEmit() {
				showPage(3);
				TronchoController.clickButton();
			}
		});
		
		page4.clicked().connect(new UnitSlot() {
			public void onEmit() {
				showPage(4);
				TronchoController.clickButton();
			}
		});
		
		
		
		// A missing value counts as 0, so no level shows as done; a non-numeric value makes
		// parseInt throw out of showPage.
		String maxLevelPass = TronchoController.storage().getItem("MAX_LEVEL_PASS");
		final int maxLevel;
		if(maxLevelPass==null){
			maxLevel = 0;
		}else{
			maxLevel = Integer.parseInt(maxLevelPass);
		}
		
		
		
		// Page 2 fills its rows with levels 16-20, 21-25 and 26-30. Levels above full.maxlevels
		// are skipped, so the rows of the last page may be short or empty.
		int start =(pageNum-1)*15+1;
		int end = start+4;
		for(int i =start;i<=end;i++){
			if(i<=TronchoController.Mode.full.maxlevels){
				tripleplay.ui.Button  button = setButtonStyle(maxLevel,i,disablebuttonStyles,selectedbuttonStyles);
				((Group)root.childAt(1)).add(button);
			}
		}
		
		start =end+1;
		end = start+4;
		for(int i =start;i<=end;i++){
			if(i<=TronchoController.Mode.full.maxlevels){
				tripleplay.ui.Button  button = setButtonStyle(maxLevel,i,disablebuttonStyles,selectedbuttonStyles);
				((Group)root.childAt(2)).add(button);
			}
		}
		
		
		start =end+1;
		end = start+4;
		for(int i =start;i<=end;i++){
			if(i<=TronchoController.Mode.full.maxlevels){
				tripleplay.ui.Button  button = setButtonStyle(maxLevel,i,disablebuttonStyles,selectedbuttonStyles);
				((Group)root.childAt(3)).add(button);
			}
		}
		
		
	}
	@Override
	public String getIcon() {
		return "images/abc/labels/levels.png";
	}
	
	private tripleplay.ui.Button setButtonStyle(final int maxLevel,final int level,final Styles disablebuttonStyles,final Styles selectedbuttonStyles) {
		// The high score is stored under the level number as its key; a missing entry shows as
		// "000000".
		String hscorestr = TronchoController.storage().getItem(level+"");
		if(hscorestr==null){
			hscorestr="000000";
		}
		
		// Level 7 becomes "007", 10 becomes "010" and 11 becomes "011"; 100 would become "0100".
		String levelStr ="0"+level;
		
		if(level<=10){
			if(level==10){
				levelStr="010";
			}else{
				levelStr="00"+level;
			}
		}
		
		// Left-pads the score to six digits, so "450" becomes "000450"; longer strings are
		// unchanged because zero is then negative.
		int zero = 6-hscorestr.length();
		for(int i =0;i<zero;i++){
			hscorestr = "0"+hscorestr;
		}
		
		final tripleplay.ui.Button button = new tripleplay.ui.Button(levelStr+"\r"+hscorestr);
		// The highlight is applied before the lock check, so a current level that is not done ends
		// up with the disabled styles instead.
		if(TronchoController.getLevelNum().equals(level+"")){
			button.setStyles(selectedbuttonStyles);
		}
		
		
		
		// Done icon for levels up to maxLevel within the mode's limit. Otherwise a locked icon:
		// the enable variant in full mode or within the limit, the disable variant for levels
		// beyond the free limit.
		if(level<=maxLevel&&level<=TronchoController.mode.maxlevels){
			setIcon(button, "images/abc/labels/done-level.png");
		}else{
			if(level<=TronchoController.mode.maxlevels||TronchoController.mode==TronchoController.Mode.full){
				setIcon(button, "images/abc/labels/locked-icon-enable.png");
			}else{
				setIcon(button, "images/abc/labels/locked-icon-disable.png");
			}
			button.setStyles(disablebuttonStyles);
		}
		
		button.clicked().connect(new UnitSlot() {
			public void onEmit() {
				// maxLevel is the value read when this page was built, not a fresh read at click
				// time.
				activateLevel(level,maxLevel);
				TronchoController.clickButton();
			}
		});
		
		return button;
	}
	public void setIcon(final tripleplay.ui.Button button,String img) {
		// Loading goes through TronchoController.getImage; on failure the button keeps no icon.
		TronchoController.getImage(img,new Callback<Image>() {
			public void onSuccess(Image result) {
				button.icon.update(Icons.image(result));
			}
			@Override
			public void onFailure(Throwable cause) {
			}
		});
	}

	/**
	 * In free mode, a level beyond the limit only updates the title text. Otherwise levels up to
	 * maxlevel start, and higher levels ignore the click.
	 */
	protected void activateLevel(int level, int maxlevel) {
		if (TronchoController.mode==TronchoController.Mode.free&&level>TronchoController.mode.maxlevels){
			titleLabel.text.update("Slect Level (Sorry Level "+ level +" not in the free version.)");
		}else if (level<=maxlevel){
			this.selectLevel(level+"");
		}
	}
	protected void selectLevel(String selectedLevel) {
		// The sound plays before the level string is handed to Troncho.
		TronchoController.playSound("sounds/Pop-01", 1.0f);
		troncho.selectLevel(selectedLevel);
	}


	@Override
	public void pause() {
		if (iface != null) {
			PlayN.pointer().setListener(null);
			iface = null;
		}
		if (layer != null) {
			layer.destroy();
			layer = null;
		}
		
		// showPage calls hideAds right after this, so ads stay hidden while a page is displayed.
		Troncho.showAds();
	}

	@Override
	public void update(int delta) {
		if (iface != null) iface.update(delta);
	}

	@Override
	public void paint(float alpha) {
		if (iface != null) iface.paint(Troncho.clock);
	}
}
