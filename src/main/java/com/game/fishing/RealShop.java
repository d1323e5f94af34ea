/*
 * Runs a shop where items are bought with real or in-game money, through request/reply messages.
 * onCreate shows loading and sends "getrealshop". handleReply parses the reply into shopItems,
 * asks for the real balance and starts LoadingTask. The list's item clicks go to
 * SellerItemClickListener. shopDialog, selectedIndex and payWithReal are set outside this class,
 * then read by fillSellerInfo and refreshBuyButton, which enables buying only when the chosen
 * balance covers a non-zero price. A successful purchase re-requests both balances and sets
 * purchased, so onDestroy asks for an inventory update.
 */
package com.game.fishing;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ProgressDialog;
import com.game.fishing.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class RealShop extends GameActivity{
    
	public Context context;
	
	ProgressDialog progressDialog;
	
	BroadcastReceiver updateReceiver = new ShopMessageReceiver(this);
	BroadcastReceiver infoReceiver = new ShopNotifyReceiver(this);
	BroadcastReceiver clockReceiver = new TimeTickReceiver(this);
	
	
	Timer timeoutTimer = new Timer(true);
	List<ShopItem> shopItems = new ArrayList<ShopItem>();
	/**
	 * Index into shopItems of the item in shopDialog. fillSellerInfo and refreshBuyButton need it
	 * in range.
	 */
	int selectedIndex;
	/**
	 * Real-money balance from the last "getrealmoney" reply; 0 until one arrives.
	 */
	int realMoney = 0;
	/**
	 * Selects which balance and price refreshBuyButton compares.
	 */
	boolean payWithReal = true;
	/**
	 * Set on a successful purchase so onDestroy requests "jupdate".
	 */
	boolean purchased = false;
	Dialog shopDialog;
	
	View.OnClickListener itemClickListener;
	
	/**
	 * Dismisses any open dialog and recreates the timer, because a cancelled Timer refuses new
	 * tasks. ConnectionTimeoutTask runs after 10000 ms unless hideLoading cancels it.
	 */
	final void showLoading(String mess){
		if (progressDialog!=null) 
			{progressDialog.dismiss();
			 progressDialog=null;}
		progressDialog = ProgressDialog.show(this, "Ждите", mess);
		timeoutTimer.cancel();
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new ConnectionTimeoutTask(this), 10000);
	}


	final void hideLoading(){
		try{
			timeoutTimer.cancel();
		}
		catch (Exception e) {}
		if (progressDialog!=null){
			progressDialog.dismiss();}
			progressDialog=null;
	};
	
	/* Инициализирует список из строки данных 
	 * помещает элементы магазина в shopItems*/
	private boolean parseItems(String data){
		// Receives the whole reply. The leading "getrealshop" tag and empty fields are skipped,
		// and the list is cleared first so a reload does not duplicate items.
		String[] pieces = data.split("\\/");
		shopItems.clear();
		try
		{
			for (String t:pieces)
			{
				if ((t.length()>0) & !t.equals("getrealshop"))
				{
					// Each item has "."-separated fields. Fields 2 and 3 must be integers and
					// field 4 is the type. A sixth field with parameters is read only when the
					// type is not "другое".
					String []p = t.split("\\.");
					String num = "";
					if (!p[4].equals("другое")) num = p[5];
					shopItems.add(new ShopItem(this,p[0],p[1],Integer.parseInt(p[3]),Integer.parseInt(p[2]),p[4],num));
				}
			}
			return true;
		}
		catch (Exception e) {return false;}
	}
	
	private void refreshBalances(){
		TextView real_money=(TextView)findViewById(R.id.realshop_realmoney);
		TextView game_money=(TextView)findViewById(R.id.realshop_gamemoney);

		real_money.setText("Реальный счет - " + String.valueOf(realMoney) + " руб.");
		game_money.setText("Игровой счет - " + String.valueOf(Inventory.getMoney()) + " руб.");
	}
		
	/*Создает список для адаптера*/
	final List<Map<String, String>> buildItemRows(){
		List<Map<String, String>> itemRows = new ArrayList<Map<String,String>>();
		Map<String, String> m ;
		for (ShopItem t:shopItems){
			m = new HashMap<String, String>();
			m.put("name", t.getName());
			m.put("category", t.getType());
			itemRows.add(m);
		}
		return itemRows;
	}

	/*Выводит список товаров*/
	static void showItemList(RealShop shop){
		ListView lv = (ListView)shop.findViewById(R.id.realshop_list);
		lv.setAdapter(new SimpleAdapter (shop,shop.buildItemRows(),R.layout.shop2row,new String[]{"name","category"},new int []{R.id.shop2row_bigtext,R.id.shop2row_smolltext}));
		lv.setOnItemClickListener(new SellerItemClickListener(shop));
	}

	/*Заполняет диалог продавца данными выбранного товара*/
	static void fillSellerInfo(RealShop shop){
		// The two parameter lines are cleared before the type checks, so a type with no branch, or
		// "наживка" for the second line, never shows the previous item's values.
		ShopItem item = shop.shopItems.get(shop.selectedIndex);
		((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_name)).setText(item.getName());
		// A price of 0 means the item is not sold for that currency. refreshBuyButton applies the
		// same rule.
		if (item.getRealPrice() != 0)
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_real)).setText("Цена за реал - " + String.valueOf(item.getRealPrice()) + " руб.");
		else
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_real)).setText("За реал не продается");
		if (item.getGamePrice() != 0)
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_game)).setText("Цена за игровые - " + String.valueOf(item.getGamePrice()) + " руб.");
		else
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_game)).setText("За игровые не продается");
		((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_mass_power)).setText("");
		((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_persent_lenth)).setText("");
		if (item.type.equals("удочка"))
		{
			// Parameters are "#"-separated. The second value is in tenths, so "5#850" shows a
			// weight of 5 kg and a condition of 85%.
			String[] p = item.params.split("\\#");
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_mass_power)).setText("Вес - " + p[0] + " кг.");
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_persent_lenth)).setText("Состояние - " + String.valueOf(Integer.parseInt(p[1]) / 10) + "%");
		}
		if (item.type.equals("леска"))
		{
			String[] p = item.params.split("\\#");
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_mass_power)).setText("Вес - " + p[0] + " кг.");
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_persent_lenth)).setText("Длина - " + String.valueOf(Integer.parseInt(p[1])) + " м.");
		}
		if (item.type.equals("катушка"))
		{
			String[] p = item.params.split("\\#");
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_mass_power)).setText("Мощность - " + p[0] + "%");
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_persent_lenth)).setText("Состояние - " + String.valueOf(Integer.parseInt(p[1]) / 10) + "%");
		}
		if (item.type.equals("наживка"))
		{
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_mass_power)).setText(item.params);
		}
		if (item.type.equals("путевка"))
		{
			// Time is also in tenths with integer division, so 35 shows as 3 hours.
			String[] p = item.params.split("\\#");
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_mass_power)).setText("Локация - " + p[0]);
			((TextView)shop.shopDialog.findViewById(R.id.realshop_seller_persent_lenth)).setText("Время - " + String.valueOf(Integer.parseInt(p[1]) / 10) + " ч.");
		}
	}

	
	/**
	 * Clears loading state, starts Auth with CLEAR_TOP so activities above an existing Auth are
	 * dropped, and finishes this screen.
	 */
	public final void returnToAuth(){
		hideLoading();
		Intent i = new Intent(this,Auth.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	
	/**
	 * Tags are tested one after another, and every branch reads param[1], so each reply needs a
	 * "/" after its tag. "jupdate/" is 8 characters, hence substring(8).
	 */
	public final void handleReply(String message){
		String [] param = message.split("\\/");
		if (param[0].equals("jupdate"))
		{
			hideLoading();
			Inventory.parse(message.substring(8));
			if (!(Inventory.getRawData().length() >0))
				BroadcastSender.sendInfo(this, "Ошибка обновления");
			refreshBalances();
		};
		// приход списка товаров в ответ на запрос
		if (param[0].equals("getrealshop"))
		{
			String realShopData = param[1];
			hideLoading();
			if (!realShopData.equals("not possible")){
				// The real balance is requested as soon as the shop answers, before parsing. Its
				// reply arrives later and fills realMoney.
				BroadcastSender.sendMessage(this, "getrealmoney");
					if (!parseItems(message))
					{
						ToastHelper.showToast(this, "Магазин закрыт на учет");
					}
					else
					{
						new LoadingTask(this).execute();
					}
				}
			}
		// приход реального счета
		if (param[0].equals("getrealmoney"))
			if (!(param[1].equals("not possible")))
			{
				// This branch does not call hideLoading; it only updates the balance shown.
				realMoney = Integer.parseInt(param[1]);
				refreshBalances();
			}
		// приход игрового счета
		if (param[0].equals("getgamemoney"))
		{
			hideLoading();
			if (!(param[1].equals("not possible"))){
				Inventory.setMoney(Integer.parseInt(param[1]));
				refreshBalances();
				}
		}
		// приход информации о покупке
		if (param[0].equals("buyrealitem"))
			{
			// "not possible" only closes the dialog. Any other status text is shown as the result,
			// and both balances are fetched again.
			hideLoading();
			if (param[1].equals("not possible")) 
			{}
			else 
			{	
				ToastHelper.showToast(context, param[1]);
				BroadcastSender.sendMessage(this, "getrealmoney");
				BroadcastSender.sendMessage(this, "getgamemoney");
				purchased = true;
				}
			}
		}
	
	/**
	 * Buying is enabled only when the chosen price is non-zero and the balance covers it. For
	 * example, with realMoney 100, a real price of 150 disables the button and 100 enables it. The
	 * radio buttons get a new PaymentTypeClickListener on every call.
	 */
	public final void refreshBuyButton(){
		itemClickListener = new PaymentTypeClickListener(this); 
		// проверяем контекст кнопки покупки
		if (payWithReal){
			if ((realMoney >= shopItems.get(selectedIndex).realPrice) && (shopItems.get(selectedIndex).realPrice!=0))
				((Button)shopDialog.findViewById(R.id.realshop_seller_buybutton)).setEnabled(true);
			else
				((Button)shopDialog.findViewById(R.id.realshop_seller_buybutton)).setEnabled(false);
		}
		else{
			if ((Inventory.getMoney() >= shopItems.get(selectedIndex).gamePrice) && (shopItems.get(selectedIndex).gamePrice!=0))
				((Button)shopDialog.findViewById(R.id.realshop_seller_buybutton)).setEnabled(true);
			else
				((Button)shopDialog.findViewById(R.id.realshop_seller_buybutton)).setEnabled(false);
			
		}
		((RadioButton)shopDialog.findViewById(R.id.realshop_seller_radiogame)).setOnClickListener(itemClickListener);
		((RadioButton)shopDialog.findViewById(R.id.realshop_seller_radioreal)).setOnClickListener(itemClickListener);
		((Button)shopDialog.findViewById(R.id.realshop_seller_buybutton)).setOnClickListener(new BuyClickListener(this));
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags( 
        WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.realshop);
        context = this;
        
        BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));
    	BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));
    	BroadcastSender.register(this, clockReceiver, new IntentFilter(BroadcastSender.tickAction));
        // Loading starts before the request, so hideLoading in handleReply always has a dialog and
        // timer to close.
        showLoading("Загрузка...");
        BroadcastSender.sendMessage(this, "getrealshop");
    }

    @Override
    protected void onDestroy(){
    	unregisterReceiver(updateReceiver);
		unregisterReceiver(infoReceiver);
		unregisterReceiver(clockReceiver);
    	// Asks for a fresh inventory only when something was bought and SocketService reports a
    	// connection.
    	if (purchased & SocketService.connected) BroadcastSender.sendMessage(this, "jupdate");
    	hideLoading();
    	super.onDestroy();
    }



}
