/*
 * Builds the editor panel for a combo button, whose key sequence, shape, text, icon size, rotation
 * and label are edited against a live ComboBaseBtnView preview. Every control reads its starting
 * value from the combo sub-config returned by getComboConfig() and pushes changes to the preview
 * through preViewImpl. The key sequence is shown in a six-column grid backed by comboList, which
 * ends with a "+" cell. Keys are added from a gamepad popup (setPopViewInject) or the keyboard
 * (inputBoardKey). Clicking a key opens CloudComboKeyEditDialog, and the dialog's save or delete
 * callbacks redraw the grid. init must run before initConfig, because every step uses viewBinding
 * or the dialog.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrera.lib.view.recyclerview.adapterdelegates.AdapterDelegate
import com.torrera.lib.view.recyclerview.adpater.BaseMultipleAdapter
import com.torrera.yuanshenmap.R
import com.torrera.yuanshenmap.zennorio.dialog.CloudComboKeyEditDialog
import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig
import com.torrera.yuanshenmap.zennorio.key.ViewType
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView
import com.torrera.yuanshenmap.zennorio.view.key.custom.combo.BaseComboConfig
import com.torrera.yuanshenmap.zennorio.view.key.custom.combo.ComboBaseBtnView
import com.torrera.yuanshenmap.zennorio.view.key.custom.combo.ComboItem
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnShapeItem
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnType
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnTypeItem
import com.torrera.yuanshenmap.zennorio.view.key.popview.IPopItem
import com.torrera.yuanshenmap.databinding.ConfigComboBtnBinding
import com.torrera.yuanshenmap.databinding.ListItemComboAddItemBinding

import java.util.ArrayList

class ComboBtnEditView @JvmOverloads constructor(
    context: Context,
    // 13: keyboard combo, 12: gamepad combo
    val viewType: Int = ViewType.BOARD_COMBO,
    attributeSet: AttributeSet? = null,
) :
    BaseEditView<ComboBaseBtnView>(context, attributeSet) {
    companion object {
        /**
         * Shape choices for the icon-type popup, built once in the companion and shared by every
         * instance. The order matches the gameIconType values 1 to 4 used in initComboIconType.
         */
        private val shapeList: MutableList<IPopItem> = ArrayList()

        init {
            shapeList.add(
                GamePadBtnShapeItem(
                    "圆形"
                )
            )
            shapeList.add(GamePadBtnShapeItem("长方形"))
            shapeList.add(GamePadBtnShapeItem("椭圆形"))
            shapeList.add(GamePadBtnShapeItem("正方形"))
        }
    }

    private lateinit var viewBinding: ConfigComboBtnBinding
    override fun getLayoutID(): Int {
        return R.layout.config_combo_btn
    }


    override fun init(inflate: View, attributeSet: AttributeSet?) {
        super.init(inflate, attributeSet)
        viewBinding = ConfigComboBtnBinding.bind(inflate)
        // The cast requires this view to be inflated with an Activity context.
        comboKeyEditDialog = CloudComboKeyEditDialog(inflate.context as Activity)
        comboKeyEditDialog.setCanOutTouch(false)
        // Removes the item from the config's list itself, so the grid redraw shows the deletion.
        comboKeyEditDialog.setOnDeleteCallBack { deleteItem: ComboItem ->
            this.getComboConfig().comboList.remove(deleteItem)
            mAdapter.notifyDataSetChanged()
        }
        // Only redraws the grid. The dialog was given the ComboItem object itself through
        // setEditItem, so whatever it changed is read again on rebind.
        comboKeyEditDialog.setOnSaveCallBack { mAdapter.notifyDataSetChanged() }
    }

    private lateinit var comboKeyEditDialog: CloudComboKeyEditDialog
    private lateinit var mAdapter: BaseMultipleAdapter
    override fun initConfig(viewEntity: KeyViewConfig) {
        // initComboKeyCode must finish before any later add, because setPopViewInject and
        // addComboItem call mAdapter, which is lateinit.
        initComboIconType(viewEntity)
        initComboKeyCode(viewEntity)

        initTextSizeRange(viewEntity)
        initIconSizeRange(viewEntity)
        initRotateRange(viewEntity)

        initInputShow(viewEntity)
    }

    private fun initInputShow(viewEntity: KeyViewConfig) {
        //输入框显示内容
        val text = getComboConfig()?.showText ?: ""
        // The text and cursor are set only when stored text exists. The watcher is attached
        // afterwards, so this initial fill does not reach the preview.
        if (!TextUtils.isEmpty(text)) {
            viewBinding.gamePadShowEt.setText(text)
            viewBinding.gamePadShowEt.setSelection(viewBinding.gamePadShowEt.text.length)

        }
        viewBinding.gamePadShowEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val showText = viewBinding.gamePadShowEt.text.toString()
                //修改预览框显示按键
                (preViewImpl as ComboBaseBtnView).setTextShow(showText)
            }
        })


    }

    /**
     * The branch is chosen by config.viewType, not by the constructor's viewType. A fresh default
     * config is built on every call, but its sub-config is copied in only when the matching slot
     * is null. After the first call, later calls return the same stored object, so edits made
     * through it persist in config.
     */
    private fun getComboConfig(): BaseComboConfig<*> {
        val baseComboConfig = ComboBaseBtnView.createInitConfig(viewType)
        return if (config.viewType == ViewType.BOARD_COMBO) {
            if (config.boardComboConfig == null) {
                config.boardComboConfig = baseComboConfig.boardComboConfig
            }
            config.boardComboConfig
        } else {
            if (config.shankComboConfig == null) {
                config.shankComboConfig = baseComboConfig.shankComboConfig
            }
            config.shankComboConfig
        }
    }

    override fun setPopViewInject(iPopItem: IPopItem?) {
        viewBinding.apply {
            // A gamepad key picked from the "+" popup is appended to the sequence. A shape picked
            // from the icon-type popup updates the label and the preview.
            if (iPopItem is GamePadBtnTypeItem) {
                val keyName = GamePadBtnTypeItem.getGamePadKeyCodeString(iPopItem.keyCode)
                val comboList = getComboConfig().comboList
                // The new item's third argument is 80 times the number of items already present:
                // the first item gets 0 and the fourth gets 240. The fourth argument is always 50.
                comboList?.add(
                    comboList.size,
                    ComboItem(
                        iPopItem.keyCode,
                        keyName,
                        80 * comboList.size.toLong(),
                        50
                    )
                )
                mAdapter.notifyDataSetChanged()
            } else if (iPopItem is GamePadBtnShapeItem) {
                val string = iPopItem.string
                gamePadIconTypeTv.text = string
                val preViewImpl = preViewImpl as ComboBaseBtnView
                preViewImpl.setIconType(string)
            }
        }
    }

    private fun initRotateRange(viewEntity: KeyViewConfig?) {
        // setData receives 360 as the second argument and the stored rotate value as the current
        // position.
        viewBinding.rotateRange.setType(2)
        viewBinding.rotateRange.setData(
            "旋转大小：",
            360,
            getComboConfig().rotate
        )
        viewBinding.rotateRange.setOnRangeChangeListener(object :
            RangeSelectedView.SimpleRangeChangeListener() {
            override fun onChange(integer: Int) {
                (preViewImpl as ComboBaseBtnView).setRotate(integer)
            }
        })
    }


    override fun createConfig(): KeyViewConfig {
        return ComboBaseBtnView.createInitConfig(viewType)
    }

    private fun initComboKeyCode(viewEntity: KeyViewConfig) {
        if (getComboConfig().comboList == null) {
            getComboConfig().comboList = ArrayList()
        }
        // one extra item at the end for the "+" add button
        mAdapter = object : BaseMultipleAdapter(context as Activity, getComboConfig().comboList) {
            override fun getItemCount(): Int {
                return super.getItemCount() + 1
            }
        }
        mAdapter.addDelegate(object : AdapterDelegate<List<ComboItem>>() {
            // Matches only the slot just past the list, the extra one added by getItemCount.
            override fun isForViewType(arr: List<ComboItem>, position: Int): Boolean {
                return position == arr.size
            }

            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val binding =
                    ListItemComboAddItemBinding.inflate(LayoutInflater.from(context), parent, false)
                return object :
                    RecyclerView.ViewHolder(binding.root) {
                }
            }

            override fun onBindViewHolder(
                arr: List<ComboItem>,
                position: Int,
                viewHolder: RecyclerView.ViewHolder,
                payloads: MutableList<Any>
            ) {
                val binding = ListItemComboAddItemBinding.bind(viewHolder.itemView)
                binding.tvKey.text ="+"
                binding.tvKey.setBackgroundResource(R.drawable.bg_cfd1d0_6)
                binding.tvKey.setOnClickListener {
                    //弹框选择列表
                    mListener?.let {
                        // For a gamepad combo, a popup of gamepad button types opens, and its pick
                        // returns through setPopViewInject. For a keyboard combo, the cloud
                        // keyboard opens, and keys come back through inputBoardKey.
                        if (isShank()) {
                            it.onShowPopView(binding.tvKey, Direction.DOWN, GamePadBtnType.gamePadBtnType, binding.tvKey.text.toString())
                        } else {
                            //打开键盘弹框
                            it.onShowCloudKeyboard()
                        }
                    }
                }
            }
        })

        mAdapter.addDelegate(object : AdapterDelegate<List<ComboItem>>() {
            override fun isForViewType(arr: List<ComboItem>, position: Int): Boolean {
                // Every real list position uses this delegate, so the two delegates never match
                // the same position.
                return position < arr.size
            }

            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val binding =
                    ListItemComboAddItemBinding.inflate(LayoutInflater.from(context), parent, false)
                return object :
                    RecyclerView.ViewHolder(binding.root) {
                }
            }

            override fun onBindViewHolder(
                arr: List<ComboItem>,
                position: Int,
                viewHolder: RecyclerView.ViewHolder,
                payloads: MutableList<Any>
            ) {

                val itemData = arr[position]
                val binding = ListItemComboAddItemBinding.bind(viewHolder.itemView)
                binding.tvKey.text = itemData.keyName
                // Clears the "+" cell background, since both delegates inflate the same layout and
                // holders may be reused.
                binding.tvKey.background = null
                binding.tvKey.setOnClickListener {
                    comboKeyEditDialog.setEditItem(itemData)
                    comboKeyEditDialog.show()
                }
            }
        })

        viewBinding.rvComboItems.adapter = mAdapter
        // Six cells per row, so 7 keys plus the "+" cell fill two rows.
        viewBinding.rvComboItems.layoutManager = GridLayoutManager(context, 6)
        if (isShank()) {
            viewBinding.btnTypeNameTv.text = "手柄按键："
        } else {
            viewBinding.btnTypeNameTv.text = "键盘按键："
        }
    }


    /**
     * Appends a keyboard key at the end, using the same 80-per-existing-item spacing and fixed 50
     * as setPopViewInject.
     */
    private fun addComboItem(keyBoardItem: KeyBoardItem) {
        val comboList = getComboConfig().comboList
        comboList?.add(
            comboList.size,
            ComboItem(
                keyBoardItem.keyCode,
                keyBoardItem.keyString,
                80 * comboList.size.toLong(),
                50
            )
        )
        mAdapter.notifyDataSetChanged()
    }

    private fun addComboItemByPos() {
        val comboList = getComboConfig().comboList
        // Appends a fixed item with key code 29 and name "A", spaced the same way as the other
        // adds.
        comboList?.add(comboList.size, ComboItem(29, "A", comboList.size * 80L, 50))
        mAdapter.notifyDataSetChanged()
    }

    private fun isShank(): Boolean {
        return viewType == ViewType.SHANK_COMBO
    }

    override fun inputBoardKey(keyBoardItem: KeyBoardItem) {
        addComboItem(keyBoardItem)
    }

    private fun initComboIconType(viewEntity: KeyViewConfig) {
        // Values 1 to 4 map to the shape labels in shapeList order. Any other value leaves the
        // label as the layout set it.
        val type = getComboConfig()?.gameIconType ?: 1
        when (type) {
            1 -> viewBinding.gamePadIconTypeTv.text =
                "圆形"

            2 -> viewBinding.gamePadIconTypeTv.text =
                "长方形"

            3 -> viewBinding.gamePadIconTypeTv.text =
                "椭圆形"

            4 -> viewBinding.gamePadIconTypeTv.text =
                "正方形"

        }

        // Passes the current label text, so the popup can mark the shape already chosen.
        viewBinding.gamePadIconTypeTv.setOnClickListener {
            if (mListener != null) {
                mListener?.onShowPopView(
                    viewBinding.gamePadIconTypeTv,
                    Direction.DOWN,
                    shapeList,
                    viewBinding.gamePadIconTypeTv.text.toString()
                )
            }
        }
    }


    private fun initTextSizeRange(viewEntity: KeyViewConfig) {
        // The slider receives 6 as its second argument, and a stored textRatio of null falls back
        // to 3.
        viewBinding.textSizeRange.setData(
            "文字大小：",
            6,
            getComboConfig()?.textRatio ?: 3
        )
        viewBinding.textSizeRange.setOnRangeChangeListener(object :
            RangeSelectedView.SimpleRangeChangeListener() {
            override fun onChange(integer: Int) {
                (preViewImpl as ComboBaseBtnView).setTextSizeRatio(integer)
            }
        })
    }

    private fun initIconSizeRange(viewEntity: KeyViewConfig) {
        // Uses the same 6-step setup as the text size slider, but drives widgetRatio-style sizing
        // of the preview through setSizeRatio.
        viewBinding.iconSizeRange.setData(
            "图标大小：",
            6,
            getComboConfig()?.widgetRatio ?: 3
        )
        viewBinding.iconSizeRange.setOnRangeChangeListener(object :
            RangeSelectedView.SimpleRangeChangeListener() {
            override fun onChange(integer: Int) {
                //修改预览框的大小
                (preViewImpl as ComboBaseBtnView).setSizeRatio(integer)
            }
        })
    }

    override fun addHideConfigView(needHideList: List<View?>) {}

    /**
     * Builds the preview instance that preViewImpl later holds. Every listener here casts
     * preViewImpl to ComboBaseBtnView, relying on this return type.
     */
    override fun getPreView(viewEntity: KeyViewConfig): ComboBaseBtnView {
        val comboBaseBtnView = ComboBaseBtnView(mContext)
        comboBaseBtnView.initConfig(viewEntity, BaseMoveView.PREVIEW)
        return comboBaseBtnView
    }
}
