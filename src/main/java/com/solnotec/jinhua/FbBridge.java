/*
 * Connects Lua script calls to the Facebook SDK for login, Graph queries, game requests, link
 * sharing, app invites and opening a Facebook page, and sends each outcome back to a Lua function
 * id through Helper.executeScriptHandler. setContext must run before anything else: it stores the
 * activity, initializes the SDK, creates the one CallbackManager and registers the login and
 * game-request callbacks on it. All state is static. Each entry point saves its Lua callback id,
 * and an SDK callback reads that id later. newFacebookCallBack can park an action in
 * mFacebookCallBack, and the login callback runs it once login succeeds.
 */
package com.solnotec.jinhua;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbBridge {

	/**
	 * Activity used for UI-thread posting, dialogs, login and intents; null until setContext runs.
	 */
	private static Cocos2dxActivity context;
	/**
	 * Lua id for the login result, set by doSdkLogin. It is cleared to 0 after a successful
	 * report, and any value of 0 or less suppresses the success report.
	 */
	private static int callbackId ;
	//lua 脚本回调id
	public static int luaListenerCallbackId = -1;	
	/**
	 * Shared by the login manager, the game request dialog, the share dialogs and the invite
	 * dialogs, so every SDK result goes through this one manager.
	 */
	private static CallbackManager callbackManager;
	
	/**
	 * Set by doShare and consumed once by ShareResultHandler, which resets it to 0.
	 */
	private static int shareCallbackId;
	/**
	 * Set by doInviteFriends; InivteResultHandler reports to it and then resets it to 0.
	 */
	private static int inviteCallbackId;
	/**
	 * Holds the last friend-list Lua function. getFriendList releases the previous function before
	 * overwriting this value.
	 */
	private static int invitableFriendsCallbackId;
	/**
	 * Raw "data" array from /me/invitable_friends. The Graph response writes it, and
	 * callbackFriendList reads it later on the UI thread.
	 */
	private static JSONArray friendJson;
	/**
	 * Action waiting for a login to finish. The login callback runs it once and then clears it;
	 * cancel and error discard it.
	 */
	private static FacebookCallBack mFacebookCallBack;
	/**
	 * Kept so doShare can restore this login handler after its temporary login registration.
	 */
	private static FacebookCallback<LoginResult> loginCallback;
	/**
	 * Built once in setContext; SendInvite shows this same instance every time, so results always
	 * reach the callback registered there.
	 */
	private static GameRequestDialog requestDialog;
	/**
	 * Read by the game request callback, so SendInvite must set it before the dialog is shown.
	 */
	private static int sendInvite_callbackId;
	public static String fbUrl = "";
	
	/**
	 * Must be called once with the activity before any other method, because every other path
	 * dereferences context or callbackManager.
	 */
	public static void setContext(Cocos2dxActivity context) {
		FbBridge.context = context;
		FacebookSdk.sdkInitialize(context);
		setCallbackManager( CallbackManager.Factory.create() );
		
		// The success payload is a JSON string built by concatenation, e.g. uid 42 and token T
		// gives {"uid":"42","access_token":"T"}.
		LoginManager.getInstance().registerCallback(FbBridge.getCallbackManager(),loginCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            	AccessToken accessToken = loginResult.getAccessToken();
          	    String mCurrentUserAccessToken = accessToken.getToken();
 				String jsonResult = "{\"uid\":\"" + accessToken.getUserId() + "\",\"access_token\":\"" + mCurrentUserAccessToken + "\"}";
 				Log.i("fb login data =", "uid=" + accessToken.getUserId());
 				// A pending action takes priority. When one runs, the Lua login id gets no report
 				// and callbackId keeps its value.
 				if ( FbBridge.mFacebookCallBack != null) {
 					FbBridge.mFacebookCallBack.execute(accessToken);
 					FbBridge.mFacebookCallBack = null;
 				}
 				else if( callbackId > 0 ){
 					Helper.executeScriptHandler(callbackId,jsonResult,false);
 					callbackId = 0;
 				}
            }
  
            @Override
            public void onCancel() {
            	Log.v("", "onCancel");
            	// Cancel reports "3" and error reports "2" to the same login callback id. Neither
            	// resets callbackId; both drop a pending callback, so a later login won't run it.
            	FbBridge.mFacebookCallBack = null;
            	Helper.executeScriptHandler(callbackId,"3",false);
            	
            }
  
            @Override
            public void onError(FacebookException exception) {
            	Log.v("", "onError");
            	FbBridge.mFacebookCallBack = null;
            	Helper.executeScriptHandler(callbackId,"2",false);
            }
        });
		
		// Game request outcomes: "0" if the SDK returned a request id, "2" if it did not, "qx" on
		// cancel and "cw" on error.
		requestDialog = new GameRequestDialog(context);
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
		    @Override
		    public void onSuccess(GameRequestDialog.Result json) {
		        if (json.getRequestId() != null) {
		            Helper.executeScriptHandler(sendInvite_callbackId, "0", true);
		        } else {
		        	Helper.executeScriptHandler(sendInvite_callbackId, "2", true);
		        }
		    }

		    @Override
		    public void onCancel() {
		    	Helper.executeScriptHandler(sendInvite_callbackId, "qx", false);
		    }

		    @Override
		    public void onError(FacebookException error) {
		    	Helper.executeScriptHandler(sendInvite_callbackId, "cw", false);
		    }
		});
	}
	
	/**
	 * Fetches /me/apprequests with the current token. It replies to returnId with the first
	 * request object after a 500 ms delay, or with {"error":0} on a null response, an SDK error or
	 * a parse failure.
	 */
	public static void onAppRequests(final int returnId){
		final AccessToken mCurrentUserAccessToken = AccessToken.getCurrentAccessToken();
		
		GraphRequest request = new GraphRequest(mCurrentUserAccessToken, "/me/apprequests", null, HttpMethod.GET, 
			new GraphRequest.Callback() {
				public void onCompleted(GraphResponse response) {
					try {
						JSONObject obj = new JSONObject();
						if(response !=null)
						{
							if (response.getError() != null) {
								obj.put("error",0);
								Helper.executeScriptHandler(returnId , obj.toString(),true);
								return;
							}
							String raw = response.getRawResponse();
							JSONObject responseJSON = new JSONObject(raw);
							final JSONArray data = new JSONArray(responseJSON.getString("data"));
							// An empty data array makes getJSONObject(0) throw. The catch below
							// turns that into the {"error":0} reply.
							final JSONObject friendJson = data.getJSONObject(0);
							final android.os.Handler handler = new android.os.Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Helper.executeScriptHandler(returnId,friendJson.toString(),true);
								}
							}, 500);
						}
						else
						{
							obj.put("error",0);
							Helper.executeScriptHandler(returnId , obj.toString(),true);
						}
					} catch (JSONException e) {
						Helper.executeScriptHandler(returnId , "{\"error\":0}",true);
						e.printStackTrace();
					}
				}
		});
		request.executeAsync();


	}
	

	
	public static void  doSdkLoginOut()
	{
		LoginManager.getInstance().logOut();
	}
	
	/**
	 * Opens the game request dialog for the ids in friendIDs, a JSON array string such as
	 * ["1","2"]. The request data is the uid plus the current millisecond time, e.g. uid 42 at
	 * 123456 gives "42_123456".
	 */
	public static void SendInvite(final String title,final String _uid, final String friendIDs, int _sendInvite_callbackId) {
		// Stored before the UI post so the dialog callback registered in setContext reports to
		// this id.
		sendInvite_callbackId = _sendInvite_callbackId;
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				long current_ticks = System.currentTimeMillis();
				String goodsData = _uid + "_" + current_ticks;
			    List recipient_list = new ArrayList();
			    try {
					JSONArray jsonarr = new JSONArray(friendIDs);
					// If parsing fails partway, the ids read so far are kept and the dialog still
					// opens.
					for (int i = 0; i < jsonarr.length(); i++){
						Log.d("teen patti", jsonarr.getString(i));
						recipient_list.add(jsonarr.getString(i) );
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
						

				GameRequestContent.Builder builder = new GameRequestContent.Builder();
				builder.setRecipients(recipient_list);
				builder.setMessage(title); 
				builder.setData(goodsData);
				requestDialog.show(builder.build());
			}
		});
	}
	
	/**
	 * Reuses the current token if it exists, has a permission set and expires after now, and then
	 * reports right away. Otherwise it starts a login for public_profile and user_friends, and the
	 * callback from setContext reports the result to callbackId.
	 */
	public static void doSdkLogin(int _callbackId)
	{
		callbackId = _callbackId;
		if ( AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getPermissions() != null
				&& (AccessToken.getCurrentAccessToken().getExpires()).compareTo(Calendar.getInstance().getTime()) > 0) {
			
			 AccessToken accessToken = AccessToken.getCurrentAccessToken();
       	     String mCurrentUserAccessToken = accessToken.getToken();
			 String jsonResult = "{\"uid\":\"" + accessToken.getUserId() + "\",\"access_token\":\"" + mCurrentUserAccessToken + "\"}";
			 Log.i("fb login1 data =", "uid=" + accessToken.getUserId());
			 // Only positive ids are reported, and the id is cleared so a second success does not
			 // call the same function again.
			 if( callbackId > 0 ){
					Helper.executeScriptHandler(callbackId,jsonResult,false);
					callbackId = 0;
			 }
	     } else {
	    	LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile","user_friends"));
	     }
	}
	public static CallbackManager getCallbackManager() {
		return callbackManager;
	}
	
	public static void setCallbackManager(CallbackManager callbackManager) {
		FbBridge.callbackManager = callbackManager;
	}


	
	 /**
	  * True only for an unexpired current token whose granted permissions include the given name.
	  */
	 public static boolean isValidToken(String permission) {
		    AccessToken accessToken = AccessToken.getCurrentAccessToken();
		    return accessToken != null &&
		        accessToken.getPermissions().contains(permission) &&
		        !accessToken.isExpired();
		 }
	 /**
	  * Shares at once when the token holds public_profile. Otherwise it logs in first and
	  * continues from the login result.
	  */
	 public static void doShare(final String title,final String content,final String url,final String imageUrl,int _shareCallbackId){
		  	shareCallbackId=_shareCallbackId;
		    if ( isValidToken("public_profile") ) {
		    	Share(title,content , url, imageUrl);
			}else {
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// This login registration ties the login outcome to sharing: success opens
						// the share dialog, while cancel and error report a failed share. Each
						// outcome hands later logins back to the callback registered in setContext.
						LoginManager.getInstance().registerCallback(FbBridge.getCallbackManager(),new FacebookCallback<LoginResult>() {
				            @Override
				            public void onSuccess(LoginResult loginResult) {
				            	// Each branch reinstalls loginCallback before doing its own work,
				            	// so later logins go back to the handlers from setContext.
				            	LoginManager.getInstance().registerCallback(FbBridge.getCallbackManager(), loginCallback);
				            	Share(title,content , url, imageUrl);
				            }
				            @Override
				            public void onCancel() {
				            	LoginManager.getInstance().registerCallback(FbBridge.getCallbackManager(), loginCallback);
				            	ShareResultHandler(false);
				            }
				  
				            @Override
				            public void onError(FacebookException exception) {
				            	LoginManager.getInstance().registerCallback(FbBridge.getCallbackManager(), loginCallback);
				            	ShareResultHandler(false);
				            }
				        });
						LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));
					}
				});
			}

	 }
	 
	 /**
	  * Runs now if a token with a permission set exists, otherwise after login. It asks
	  * /me/friends filtered to app users and replies with the data array as a string, or
	  * {"error":0}.
	  */
	 public static void getAppUsers(final int returnId){
		 	FacebookCallBack onGetFriend = new FacebookCallBack(){
				@Override
				public void execute(AccessToken token) {
					Bundle params = new Bundle();
					params.putString("filters", "app_users");
					GraphRequest request = new GraphRequest( AccessToken.getCurrentAccessToken(),"/me/friends", params,
							HttpMethod.GET, new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							try {
								
								if(response !=null)
								{
									if (response.getError() != null) {
										//对不起，网络异常,请稍后再试
										Helper.executeScriptHandler(returnId , "{\"error\":0}",false);
										return;
									}
									String raw = response.getRawResponse();
									JSONObject responseJSON = new JSONObject(raw);
									JSONArray data = new JSONArray(responseJSON.getString("data"));	
									Helper.executeScriptHandler(returnId ,data.toString(),false);
								}
								else
								{
									Helper.executeScriptHandler(returnId , "{\"error\":0}",false);
								}
								
							} catch (JSONException e) {
								Helper.executeScriptHandler(returnId , "{\"error\":0}",false);
								e.printStackTrace();
							}
						}
				    });
					request.executeAsync();	
				}
			};
			newFacebookCallBack(onGetFriend, "user_friends");
	 }
	 
	 
	 /**
	  * Defers to getFriendList through newFacebookCallBack, so the invitable-friends query starts
	  * only once a token exists.
	  */
	 public static void getFBFriendList(final int returnId){
		 	FacebookCallBack onGetFriend = new FacebookCallBack(){
				@Override
				public void execute(AccessToken token) {
					getFriendList(returnId);
				}
			};
			newFacebookCallBack(onGetFriend, "user_friends");
	 }
	 
	 
	 /**
	  * Sends {"success":true} or {"success":false} once. With a zero id nothing is sent, so
	  * outcomes that arrive after the first are dropped.
	  */
	 public static void ShareResultHandler(boolean isShare) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("success",isShare);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(shareCallbackId >0)
		{
			Helper.executeScriptHandler(shareCallbackId,obj.toString(),true);
			shareCallbackId = 0;
		}
	 }
	 
	 /**
	  * The title becomes the share hashtag and the content becomes the quote. A new ShareDialog
	  * and callback are registered on each call.
	  */
	 public static void Share(final String title,final String content,final String url,final String imageUrl){
		 context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					ShareLinkContent linkContent = new ShareLinkContent.Builder()
			        .setContentUrl(Uri.parse(url))
			        .setQuote( content )
			        .setShareHashtag( new ShareHashtag.Builder()
			                         .setHashtag(title)
			                         .build() 
			         ).build();
			        
			        FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
						@Override
						public void onError(FacebookException e) {
							Log.d("fb_share", "onError");
							ShareResultHandler(false);
						}
	
						@Override
						public void onSuccess(Sharer.Result result) {
							Log.d("fb_share", "onSuccess");
							ShareResultHandler(true);
						}
	
						@Override
						public void onCancel() {
							Log.d("fb_share", "onCancel");
							ShareResultHandler(false);
						}
					};
			        
					ShareDialog shareDialog = new ShareDialog(context);
					shareDialog.registerCallback(FbBridge.getCallbackManager(), callback);
					shareDialog.show(linkContent);
			        
				}
		 	});
	 }
	 
	 /**
	  * Shows an app invite for the link with no result callback; it does nothing when the dialog
	  * cannot be shown.
	  */
	 public static void InviteDialog(final String link){
		 context.runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 if (AppInviteDialog.canShow()) {
					 AppInviteContent content = new AppInviteContent.Builder()
					 .setApplinkUrl(link)
					 .build();
					 AppInviteDialog.show( context, content);
				}
			}
		 });
	}

	 
	 /**
	  * Reports {"success":false} at once if the invite dialog cannot be shown. Otherwise the
	  * dialog callback reports true on success and false on cancel or error.
	  */
	 public static void doInviteFriends(final String url,final String preview_image_url,int _inviteCallbackId){
		 inviteCallbackId = _inviteCallbackId;
		 if (AppInviteDialog.canShow()) {
			 AppInviteContent content = new AppInviteContent.Builder()
			 .setApplinkUrl(url)
			 .setPreviewImageUrl(preview_image_url)
			 .build();
			 AppInviteDialog appInviteDialog = new AppInviteDialog(context);
			 appInviteDialog.registerCallback(FbBridge.getCallbackManager(), 
		     new FacebookCallback<AppInviteDialog.Result>(){
				 @Override
				 public void onSuccess(AppInviteDialog.Result result) {
					InivteResultHandler(true);
				 }
	
				 @Override
				 public void onCancel() {
					InivteResultHandler(false);
				 }
	
				 @Override
				 public void onError(FacebookException e) {
					InivteResultHandler(false);
				 }
			 });
			 
			 appInviteDialog.show(content);
		}else {
			InivteResultHandler(false);
		}
	 }
	 
	 
	 /**
	  * Unlike ShareResultHandler, this sends even when inviteCallbackId is already 0.
	  */
	 public static void InivteResultHandler(boolean success) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("success",success);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Helper.executeScriptHandler(inviteCallbackId,obj.toString(),true);
		inviteCallbackId = 0;
	}
	 
	 /**
	  * Runs facebookCallBack now if a usable token exists, otherwise stores it in
	  * mFacebookCallBack and starts a login so the login callback runs it.
	  */
	 public static void newFacebookCallBack(FacebookCallBack facebookCallBack,String permission) {
			
			// For "publish_actions" the token must list that exact permission and expire after
			// now. If not, login asks only for public_profile.
			if(permission.equals("publish_actions"))
			{
				boolean hasPermission  = false; 
				if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getPermissions() != null) {
					Iterator<String> it = AccessToken.getCurrentAccessToken().getPermissions().iterator();
					while(it.hasNext()) {
						String per = it.next();
							if(per.equals(permission))
							{
								hasPermission = true;
								break;
							}
					}
					
					if(hasPermission)
					{
						Date latestDate =  AccessToken.getCurrentAccessToken().getExpires();
						Date currentDate = Calendar.getInstance().getTime();
						
						if(latestDate.compareTo(currentDate) > 0)
						{
							facebookCallBack.execute(AccessToken.getCurrentAccessToken());
							return ;
						}
					}
				}
				
				LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));					
				FbBridge.mFacebookCallBack = facebookCallBack;
			}
			else
			{
				// For any other permission, any current token with a permission set is enough,
				// regardless of expiry or whether it includes the named permission.
				if(AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getPermissions() != null)
				{

					facebookCallBack.execute(AccessToken.getCurrentAccessToken());
					return ;
				}
				FbBridge.mFacebookCallBack = facebookCallBack;
				LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile","user_friends"));	
			}
	 }
	 
	 /**
	  * Queries /me/invitable_friends and stores the data array in friendJson, then hands off to
	  * callbackFriendList. Errors report {"error":0} to the stored id.
	  */
	 private static void getFriendList(final int _callbackId){
		 Log.d("cocos2d-x debug info", "iddddd"+invitableFriendsCallbackId);
			// Frees the Lua function from an earlier request before its id is replaced, so only
			// the latest id stays held.
			if( invitableFriendsCallbackId  >0)
				Cocos2dxLuaJavaBridge.releaseLuaFunction(invitableFriendsCallbackId);
			
			invitableFriendsCallbackId = _callbackId;
			final AccessToken mCurrentUserAccessToken = AccessToken.getCurrentAccessToken();
			
			GraphRequest request = new GraphRequest(mCurrentUserAccessToken, "/me/invitable_friends", null,  HttpMethod.GET, 
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {
						try {
							if(response !=null)
							{
								if (response.getError() != null) {
									//对不起，网络异常,请稍后再试
									Helper.executeScriptHandler(invitableFriendsCallbackId , "{\"error\":0}",false);
									return;
								}
								String raw = response.getRawResponse();
								JSONObject responseJSON = new JSONObject(raw);
								friendJson  = new JSONArray(responseJSON.getString("data"));	
								callbackFriendList(1, invitableFriendsCallbackId);
							}
							else
							{
								Helper.executeScriptHandler(invitableFriendsCallbackId , "{\"error\":0}",false);
							}
							
						} catch (JSONException e) {
							Helper.executeScriptHandler(invitableFriendsCallbackId , "{\"error\":0}",false);
							e.printStackTrace();
						}
					}
			});
			request.executeAsync();

	}
	 
	 /**
	  * On the UI thread, maps each friendJson entry to {"pic","id","name"} and replies after 100
	  * ms. An empty or null array, or any entry missing picture.data.url, id or name, gives
	  * {"error":0} for the whole list.
	  */
	 public static void callbackFriendList(int success, final int returnId){
			context.runOnUiThread(new Runnable() {
				public void run() {
					if(friendJson !=null && friendJson.length()>=1)
					{
						try {
							JSONObject friendEntry = null;
							JSONObject pic = null;
							JSONObject data = null;
							final JSONArray friends=new JSONArray();
							for (int i = 0; i < friendJson.length(); i++) {
								friendEntry = friendJson.getJSONObject(i);
								pic = friendEntry.getJSONObject("picture");
								data = pic.getJSONObject("data");
								final String url = data.getString("url");
								final String id = friendEntry.getString("id");
								final String name = friendEntry.getString("name");
								JSONObject friend=new JSONObject();
								friend.put("pic", url);
								friend.put("id", id);
								friend.put("name", name);
								friends.put(friend);
							}
							
							
							Log.v("returnId", "returnId="+returnId);
							final android.os.Handler handler = new android.os.Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Helper.executeScriptHandler(returnId, friends.toString(), true);
								}
							}, 100);
						} catch (JSONException e) {
							Helper.executeScriptHandler(returnId, "{\"error\":0}",true);
						}
					}
					else
					{
						Helper.executeScriptHandler(returnId, "{\"error\":0}",true);
					}
				}
			});
		}
	 
	public static void goHomePage(String appId,String url){
	    try
	    {
	    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("fb://page/"+appId));
	    	context.startActivity(intent);
	    }
	    catch(Exception e) 
	    {
	    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.facebook.com/"+url));
	    	context.startActivity(intent);
	    }
	}
	
	

	//消息推送 获取类型
	public static void  addListenerFunc(int _callbackId) {
		 // Stores the listener id and forwards the pending notification type as "notification:N",
		 // e.g. "5" gives "notification:5". Nothing is sent for an empty or non-positive type, and
		 // a non-numeric type makes parseInt throw NumberFormatException.
		 luaListenerCallbackId = _callbackId;
		 String notType=Helper.getNotificationType();
		 
		 Log.d("teen patti", "get msg type:"+notType);
		 
		 if (luaListenerCallbackId  > 0 && notType.length() > 0 && Integer.parseInt(notType) > 0 ){	
				String notTypeFormat = "notification:" + Integer.parseInt(notType);
				Log.d("teen patti", "msg content:"+notTypeFormat);
				Helper.executeScriptHandler ( luaListenerCallbackId , notTypeFormat,true );
		 }
	}
	 
}
