/*
 * Implements IGamePadService by forwarding each call to the game pad service object held by the
 * DexContext singleton. Each call goes through mDexContext.invoke with a method name, parameter
 * types and arguments. Each forwarding method first checks isLoadSuccess, and while that object is
 * absent it returns null, 0, false or nothing. Entities cross between the local
 * ProvideVirtualControlEntity and the same-named class resolved through mDexContext: RefUtil
 * copies them on the way out, and setters rebuild them on the way in. A java.lang.reflect.Proxy
 * bridges the finish callback to whichever listener is stored when it fires.
 */
package com.controller.gamepad;

import android.content.res.Resources;
import android.view.View;

import com.controller.input.virtualController.entity.ProvideVirtualControlEntity;
import com.controller.listener.OnGamePadFinishListener;
import com.draletro.core.api.APIFactory;
import com.draletro.lite.play.dex.DexContext;
import com.draletro.lite.play.util.RefUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class GamePadServiceImplProxy implements IGamePadService {
    /**
     * Taken once from DexContext.getInstance() in the constructor; isLoadSuccess also requires it
     * to be non-null.
     */
    private DexContext mDexContext;
    /**
     * Tag passed to waterLog when converting a returned entity throws.
     */
    private final static String TAG = "GamePadServiceImpl";
    /**
     * Listener called when the registered callback Proxy fires. Each loadControllerInfoAndDisplay
     * call replaces it and onDestroy clears it. While it is null, the next load call registers a
     * fresh Proxy with the service.
     */
    private OnGamePadFinishListener mOnGamePadFinishListener;

    public GamePadServiceImplProxy() {
        mDexContext = DexContext.getInstance();
    }

    @Override
    public Object debug_get(String s) {
        if(!isLoadSuccess()){
            return null;
        }
        // The service's result is returned as is, with no conversion.
        Object invoke = mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "debug_get").addParameterTypes(String.class).addArgs(s));
        return invoke;
    }

    @Override
    public void debug_set(String s, Object o, Object o1, Object o2, Object o3) {
        if(!isLoadSuccess()){
            return ;
        }

        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "debug_set").addParameterTypes(String.class,Object.class,Object.class,Object.class,Object.class).addArgs(s,o,o1,o2,o3));
    }

    @Override
    public ProvideVirtualControlEntity getCurrentVirtualType() {
        if(!isLoadSuccess()){
            return null;
        }
        ProvideVirtualControlEntity provideVirtualControlEntity = null;
        Object invoke = mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "getCurrentVirtualType"));;
        // The same-named class resolved through mDexContext is the source type that
        // RefUtil.fromObject copies from into a local ProvideVirtualControlEntity.
        Class clazz = mDexContext.getClazz("com.controller.input.virtualController.entity.ProvideVirtualControlEntity");
        if(invoke != null){
            try {
                provideVirtualControlEntity = (ProvideVirtualControlEntity) RefUtil.fromObject(ProvideVirtualControlEntity.class,clazz,invoke);
            } catch (Exception e) {
                // After a conversion exception is logged, null is returned, the same as when the
                // service itself returned null.
                APIFactory.getIGamePadBridgeService().waterLog(TAG,"getCurrentVirtualType:  "+e);
            }
        }
        return provideVirtualControlEntity;
    }

    @Override
    public int getMouseMode() {
        if(!isLoadSuccess()){
            return 0;
        }
        return (int) mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "getMouseMode"));
    }

    @Override
    public int getMouseSensitivity() {
        if(!isLoadSuccess()){
            return 0;
        }
        Object invoke1 = mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "getMouseSensitivity"));
        // A null result from the service reads as 0, the same value returned when the service is
        // not loaded.
        return invoke1 == null ? 0 : (int) invoke1;
    }

    @Override
    public List<ProvideVirtualControlEntity> getSupportMode() {
        if(!isLoadSuccess()){
            return null;
        }
        // Null comes back only when the service is not loaded; if the service returns a null list,
        // the result is this empty list.
        List<ProvideVirtualControlEntity> list = new ArrayList<>();
        List<Object> originList = (List<Object>) mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "getSupportMode"));
        Class clazz = mDexContext.getClazz("com.controller.input.virtualController.entity.ProvideVirtualControlEntity");
        if(originList != null){
            for (int i = 0; i < originList.size(); i++) {
                // a failed conversion skips only this entry
                try {
                    ProvideVirtualControlEntity provideVirtualControlEntity = (ProvideVirtualControlEntity)RefUtil.fromObject(ProvideVirtualControlEntity.class,clazz,originList.get(i));
                    // Entries that convert to null are dropped, so the result can be shorter than
                    // the service's list. For example, three entries where one converts to null
                    // and one throws give a list of one.
                    if(provideVirtualControlEntity != null){
                        list.add(provideVirtualControlEntity);
                    }
                } catch (Exception e) {
                    APIFactory.getIGamePadBridgeService().waterLog(TAG,"getAllInputDeviceInfo:  "+e);
                }
            }
        }
        return list;
    }

    @Override
    public int getVirtualControlAlpha() {
        if(!isLoadSuccess()){
            return 0;
        }
        return (int) mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "getVirtualControlAlpha"));
    }

    @Override
    public void hideGamePad() {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "hideGamePad"));
    }

    @Override
    public void hideKeyboard() {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "hideKeyboard"));
    }

    @Override
    public void hideTvKeyboard() {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "hideTvKeyboard"));
    }

    @Override
    public boolean isDescShow() {
        if(!isLoadSuccess()){
            return false;
        }
        return (boolean) mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "isDescShow"));
    }

    @Override
    public boolean isHideGamePad() {
        if(!isLoadSuccess()){
            return false;
        }
        return (boolean) mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "isHideGamePad"));
    }

    @Override
    public boolean isKeyboardShowing() {
        if(!isLoadSuccess()){
            return false;
        }
        return (boolean) mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "isKeyboardShowing"));
    }

    /**
     * Checked before every forwarded call. The service is looked up anew each time, so a proxy
     * built before loading starts forwarding once the DexContext singleton holds a service.
     */
    public boolean isLoadSuccess(){
        return DexContext.getInstance().getGamePadService() !=null && mDexContext != null;
    }

    @Override
    public boolean isMouseEnable() {
        if(!isLoadSuccess()){
            return false;
        }
        return (boolean) mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "isMouseEnable"));
    }

    @Override
    public void loadControllerInfoAndDisplay() {
        // Passing null means no finish listener is kept; see the one-argument overload for how
        // registration works.
        loadControllerInfoAndDisplay(null);
    }

    @Override
    public void onDestroy() {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(),"onDestroy"));
        // Clearing the listener makes the next loadControllerInfoAndDisplay register a new
        // callback Proxy with the service.
        mOnGamePadFinishListener = null;
    }

    @Override
    public boolean setAutoMouseMode() {
        if(!isLoadSuccess()){
            return false;
        }
        return (boolean) mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "setAutoMouseMode"));
    }

    @Override
    public void setMouseEnable(boolean b) {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "setMouseEnable").addParameterTypes(boolean.class).addArgs(b));
    }

    @Override
    public void setMouseMode(int i) {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "setMouseMode").addParameterTypes(int.class).addArgs(i));
    }

    @Override
    public void setMouseSensitivity(int i) {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "setMouseSensitivity").addParameterTypes(int.class).addArgs(i));
    }

    @Override
    public void setOnTouchCallback(View.OnTouchListener onTouchListener) {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "setOnTouchCallback").addParameterTypes(View.OnTouchListener.class).addArgs(onTouchListener));
    }

    @Override
    public void setPluginPacketName(String s) {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "setPluginPacketName").addParameterTypes(String.class).addArgs(s));

    }

    @Override
    public void setResource(Resources resources, String s) {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "setResource").addParameterTypes(Resources.class,String.class).addArgs(resources,s));
    }

    @Override
    public void setVirtualControlAlpha(int i) {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "setVirtualControlAlpha").addParameterTypes(int.class).addArgs(i));
    }

    @Override
    public void setVirtualControlType(ProvideVirtualControlEntity provideVirtualControlEntity) {
        if(!isLoadSuccess()){
            return ;
        }
        // The service receives an instance of the class resolved through mDexContext, not the
        // caller's object. Only mode and name are copied into it, through its setMode and setName
        // setters.
        Object invoke = mDexContext.newInstance("com.controller.input.virtualController.entity.ProvideVirtualControlEntity", new DexContext.MethodInvoker());
        mDexContext.invoke(new DexContext.MethodInvoker(invoke, "setMode").addParameterTypes(int.class).addArgs(provideVirtualControlEntity.getMode()));
        mDexContext.invoke(new DexContext.MethodInvoker(invoke, "setName").addParameterTypes(String.class).addArgs(provideVirtualControlEntity.getName()));
        // The parameter type is the created object's runtime class, so the method looked up on the
        // service is the one taking the resolved class, not the local one.
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "setVirtualControlType").addParameterTypes(invoke.getClass()).addArgs(invoke));
    }

    @Override
    public void showGamePad() {
        // The load check happens inside loadControllerInfoAndDisplay, so none is needed here.
        loadControllerInfoAndDisplay();
    }

    @Override
    public void showInputText() {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "showInputText"));
    }

    @Override
    public void showKeyboard() {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "showKeyboard"));

    }

    @Override
    public void showLocalGameInput() {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "showLocalGameInput"));

    }

    @Override
    public void showNameDesc(boolean b) {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "showNameDesc").addParameterTypes(boolean.class).addArgs(b));

    }

    @Override
    public void showTvKeyboard() {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "showTvKeyboard"));
    }

    @Override
    public void startEditHandleMode() {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "startEditHandleMode"));
    }

    @Override
    public void toggleDesc(boolean b) {
        if(!isLoadSuccess()){
            return ;
        }
        mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "toggleDesc").addParameterTypes(boolean.class).addArgs(b));

    }

    @Override
    public void loadControllerInfoAndDisplay(OnGamePadFinishListener onGamePadFinishListener) {
        // Example: a call with listener A while none is stored registers a Proxy, calls the
        // service's loadControllerInfoAndDisplay, then stores A. A second call with B makes no
        // service call; B replaces A and receives later onFinish calls. A call with null also
        // registers but leaves the field null, so the next call registers again.
        if(!isLoadSuccess()){
            return ;
        }

        // the plugin's callback is registered once and forwards to the current listener
        if(mOnGamePadFinishListener == null){
            // The listener interface is resolved through mDexContext and the Proxy is built with
            // mDexContext's class loader, so the service receives an object of the listener type
            // it resolves.
            Class clazz = mDexContext.getClazz("com.controller.listener.OnGamePadFinishListener");
            Object o = Proxy.newProxyInstance(mDexContext.getClassLoader(), new Class[]{clazz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Every method called on the Proxy reaches this handler, which reads the field
                    // at call time and always returns null.
                    if(mOnGamePadFinishListener != null){
                        mOnGamePadFinishListener.onFinish();
                    }
                    return null;
                }
            });
            mDexContext.invoke(new DexContext.MethodInvoker(DexContext.getInstance().getGamePadService(), "loadControllerInfoAndDisplay").addParameterTypes(clazz).addArgs(o));
        }
        // Stored after registration, so the handler, though created earlier, calls the newest
        // listener.
        mOnGamePadFinishListener = onGamePadFinishListener;
    }

    @Override
    public void showGamePad(OnGamePadFinishListener onGamePadFinishListener) {
        // Same path as loadControllerInfoAndDisplay with this listener.
        loadControllerInfoAndDisplay(onGamePadFinishListener);
    }
}
